/*
 * Opens LbbsUserHomeActivity for a post's author with uid, name and tx_id; unlike the friends
 * version, it does not compare the uid with the current user's id.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class HotPostsUserClickListener implements View.OnClickListener {
	PostItem item = null;

	final LbbsHotPostsActivity activity;

	public HotPostsUserClickListener(LbbsHotPostsActivity activity, PostItem item) {
		this.activity = activity;
		this.item = item;
	}

	public final void onClick(View v) {

		if (item != null) {
			Intent it = new Intent(activity, LbbsUserHomeActivity.class);

			it.putExtra("uid", item.uid);
			it.putExtra("name", item.userName);
			it.putExtra("tx_id", item.txId);

			activity.startActivity(it);
		}

	}
}
