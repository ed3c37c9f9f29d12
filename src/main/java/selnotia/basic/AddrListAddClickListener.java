/*
 * Click handler on the address list that reloads the addresses through the list activity.
 */
package selnotia.basic;

import android.view.View;

final class AddrListAddClickListener implements View.OnClickListener {

	AddrListAddClickListener(final UserAddrListActivity addrListActivity) {
		this.activity = addrListActivity;
	}

	final UserAddrListActivity activity;

	@Override
	public final void onClick(View v) {
		activity.loadAddresses();
	}

}
