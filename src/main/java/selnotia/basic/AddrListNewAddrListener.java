/*
 * Opens the address editor from the address list with no extras and waits for its result under
 * request code 1.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class AddrListNewAddrListener implements View.OnClickListener {

	AddrListNewAddrListener(final UserAddrListActivity addrListActivity) {
		this.activity = addrListActivity;
	}

	final UserAddrListActivity activity;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, UserAddrInfoActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
