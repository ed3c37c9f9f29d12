package selnotia.sns;

import android.view.View;

/**
 * Retry button of the load result view: reloads the friend requests from the first page.
 */
final class FriendReqRetryClickListener implements View.OnClickListener {
	final UserFriendReqListActivity activity;

	FriendReqRetryClickListener(UserFriendReqListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.clearRequests();
		activity.loadRequests();
	}
}
