/*
 * Confirm button of the delete dialog, which deletes the address at the list position captured
 * when the dialog was built.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class DeleteAddrDialogListener implements DialogInterface.OnClickListener {

	DeleteAddrDialogListener(final UserAddrListActivity addrListActivity,
			final int pos) {
		this.activity = addrListActivity;
		this.position = pos;
	}

	/**
	 * Captured when the dialog is built, so the click uses this index even if the list has changed
	 * since.
	 */
	final int position;
	final UserAddrListActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.deleteAddress(position);
	}

}
