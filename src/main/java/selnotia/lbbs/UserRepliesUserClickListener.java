/*
 * Opens a user's home screen when an avatar or name in a reply row is tapped, passing uid, name
 * and tx_id extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;

final class UserRepliesUserClickListener implements
		View.OnClickListener {

	final LbbsUserReplyPostsActivity activity;

	PostItem post = null;

	public UserRepliesUserClickListener(
			final LbbsUserReplyPostsActivity activity,
			final PostItem post) {
		this.activity = activity;
		this.post = post;
	}

	@Override
	public final void onClick(final View v) {
		if (post != null) {

			Intent it;

			// A uid equal to the activity's udid opens UserHomeActivity, any other
			// LbbsUserHomeActivity; a null post does nothing.
			if (post.uid.equals(activity.udid)) {
				it = new Intent(activity,
						UserHomeActivity.class);
			} else {
				it = new Intent(activity,
						LbbsUserHomeActivity.class);
			}

			it.putExtra("uid", post.uid);
			it.putExtra("name", post.userName);
			it.putExtra("tx_id", post.txId);
			activity.startActivity(it);
		}
	}
}
