/*
 * Dialog positive-button handler that calls addFriend with 1 on the activity it reaches through
 * the AddAcquaintanceListener that built the dialog.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

final class AcquaintanceConfirmListener implements DialogInterface.OnClickListener {
	final AddAcquaintanceListener parent;

	AcquaintanceConfirmListener(AddAcquaintanceListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		parent.activity.addFriend(1);
	}
}
