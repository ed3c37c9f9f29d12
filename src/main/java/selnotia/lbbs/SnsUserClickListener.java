/*
 * Opens a feed user's home page from a UserNetFriendAdapter row. Each click reads the ibg_udid
 * system value through a new SelnotiaDbHelper, opens UserHomeActivity when the user's uid equals
 * it and LbbsUserHomeActivity otherwise, and passes uid, name and tx_id in both cases.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;
import selnotia.db.SelnotiaDbHelper;
import selnotia.sns.FeedItem;

final class SnsUserClickListener implements View.OnClickListener {
	final FeedItem user;

	final UserNetFriendAdapter host;

	SnsUserClickListener(UserNetFriendAdapter host, FeedItem user) {
		this.host = host;
		this.user = user;
	}

	public final void onClick(View v) {

		SelnotiaDbHelper db = new SelnotiaDbHelper(host.context);
		String udid = db.getSystemInfoValue("ibg_udid");
		Intent it = null;

		if (user.uid.equals(udid)) {
			it = new Intent(host.context, UserHomeActivity.class);
		} else {
			it = new Intent(host.context, LbbsUserHomeActivity.class);
		}

		it.putExtra("uid", user.uid);
		it.putExtra("name", user.userName);
		it.putExtra("tx_id", user.txId);

		host.context.startActivity(it);
	}
}
