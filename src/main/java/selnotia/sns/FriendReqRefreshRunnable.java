package selnotia.sns;

import android.view.View;

/**
 * Parses and shows a friend request page, then clears the loading state and ends a pull refresh.
 */
final class FriendReqRefreshRunnable implements Runnable {
	final UserFriendReqListActivity activity;

	FriendReqRefreshRunnable(UserFriendReqListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.parseRequests();
		activity.showRequests();
		activity.loading = false;
		activity.loadingLayout.setVisibility(View.GONE);
		if (activity.refreshing)
			activity.listView.onRefreshComplete();
		activity.refreshing = false;
	}
}
