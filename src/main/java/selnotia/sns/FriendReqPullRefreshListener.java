package selnotia.sns;

import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;

/**
 * Pull to refresh of the friend request list. refreshing is set first so FriendReqRefreshRunnable
 * ends the pull once the reply is shown.
 */
final class FriendReqPullRefreshListener implements OnRefreshListener {
	final UserFriendReqListActivity activity;

	FriendReqPullRefreshListener(UserFriendReqListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.refreshing = true;
		activity.clearRequests();
		activity.loadRequests();
	}
}
