package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;

/**
 * Opens the replier's home page. It compares uids against the activity's udid rather than an
 * adapter's.
 */
final class UserRepliesUserClickListener implements
		View.OnClickListener {

	final LbbsUserReplyPostsActivity activity;

	PostItem kind = null;

	public UserRepliesUserClickListener(
			final LbbsUserReplyPostsActivity activity,
			final PostItem ki) {
		this.activity = activity;
		this.kind = ki;
	}

	@Override
	public final void onClick(final View v) {
		if (kind != null) {

			Intent it;

			// An item whose uid equals the device udid opens UserHomeActivity, and any other opens
			// LbbsUserHomeActivity. uid must be non-null here.
			if (kind.uid.equals(activity.udid)) {
				it = new Intent(activity,
						UserHomeActivity.class);
			} else {
				it = new Intent(activity,
						LbbsUserHomeActivity.class);
			}

			it.putExtra("uid", kind.uid);
			it.putExtra("name", kind.userName);
			it.putExtra("tx_id", kind.txId);
			activity.startActivity(it);
		}
	}
}
