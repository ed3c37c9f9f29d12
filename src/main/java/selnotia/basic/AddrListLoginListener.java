/*
 * Dialog button handler on the address list that sends the user to the login screen and waits for
 * a result.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.content.Intent;

final class AddrListLoginListener implements DialogInterface.OnClickListener {

	AddrListLoginListener(final UserAddrListActivity addrListActivity) {
		this.activity = addrListActivity;
	}

	final UserAddrListActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UserLoginActivity.class);
		// Request code 1 is the same one used when opening the register and new address screens.
		activity.startActivityForResult(intent, 1);
	}

}
