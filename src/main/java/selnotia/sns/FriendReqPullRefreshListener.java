package selnotia.sns;

import com.markupartist.android.widget.b;

/**
 * Pull to refresh of the friend request list. refreshing is set first so FriendReqRefreshRunnable
 * ends the pull once the reply is shown.
 */
final class FriendReqPullRefreshListener implements b {
	final UserFriendReqListActivity activity;

	FriendReqPullRefreshListener(UserFriendReqListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.refreshing = true;
		activity.getPortalInfo();
		activity.loadRequests();
	}
}
