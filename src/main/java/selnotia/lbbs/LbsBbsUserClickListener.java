/*
 * Opens a user's home page for a clicked post's author, passing the uid, name and tx_id.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;

final class LbsBbsUserClickListener implements View.OnClickListener {

	final LbsBbsActivity activity;

	PostItem post = null;

	public LbsBbsUserClickListener(LbsBbsActivity activity, PostItem p) {
		this.activity = activity;
		post = p;
	}

	public final void onClick(View v) {
		if (post != null) {

			Intent intent = null;

			// A uid equal to the activity's udid opens UserHomeActivity, any other opens
			// LbbsUserHomeActivity; post.uid must be non-null here.
			if (post.uid.equals(activity.udid)) {
				intent = new Intent(activity, UserHomeActivity.class);
			} else {
				intent = new Intent(activity, LbbsUserHomeActivity.class);
			}

			intent.putExtra("uid", post.uid);
			intent.putExtra("name", post.userName);
			intent.putExtra("tx_id", post.txId);

			activity.startActivity(intent);
		}
	}
}
