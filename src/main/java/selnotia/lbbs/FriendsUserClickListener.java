/*
 * Opens a post author's home page: UserHomeActivity when the post's uid equals the activity's
 * udid, otherwise LbbsUserHomeActivity, passing uid, name and tx_id in both cases.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;

final class FriendsUserClickListener implements View.OnClickListener {
	PostItem item = null;

	final LbbsFriendsPostsActivity activity;

	public FriendsUserClickListener(LbbsFriendsPostsActivity activity, PostItem item) {
		this.activity = activity;
		this.item = item;
	}

	public final void onClick(View v) {

		if (item != null) {
			Intent it = null;

			if (this.item.uid.equals(activity.udid)) {
				it = new Intent(activity, UserHomeActivity.class);
			} else {
				it = new Intent(activity, LbbsUserHomeActivity.class);
			}

			it.putExtra("uid", item.uid);
			it.putExtra("name", item.userName);
			it.putExtra("tx_id", item.txId);
			activity.startActivity(it);
		}

	}
}
