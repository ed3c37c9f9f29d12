/*
 * Dialog button handler on the address list that opens the registration screen and waits for its
 * result under request code 1, which it shares with the login and new address paths.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.content.Intent;

final class AddrListRegistListener implements DialogInterface.OnClickListener {
	
	AddrListRegistListener(final UserAddrListActivity addrListActivity) {
		this.activity = addrListActivity;
	}

	final UserAddrListActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UserRegistActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
