/*
 * Dialog button handler that closes the address list screen whatever button index it is given.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class AddrListExitListener implements DialogInterface.OnClickListener {

	AddrListExitListener(final UserAddrListActivity addrListActivity) {
		this.activity = addrListActivity;
	}

	final UserAddrListActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
