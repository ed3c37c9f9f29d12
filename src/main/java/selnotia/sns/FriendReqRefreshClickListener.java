package selnotia.sns;

import android.view.View;

/**
 * Title refresh of the friend request list: reloads from the first page.
 */
final class FriendReqRefreshClickListener implements View.OnClickListener {
	final UserFriendReqListActivity activity;

	FriendReqRefreshClickListener(UserFriendReqListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.clearRequests();
		activity.loadRequests();
	}
}
