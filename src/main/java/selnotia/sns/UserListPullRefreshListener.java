/*
 * Handles the pull-to-refresh gesture on the user list by marking a refresh, clearing the users
 * and loading them again.
 */
package selnotia.sns;

import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;

final class UserListPullRefreshListener implements OnRefreshListener {
    final UserListActivity activity;

    UserListPullRefreshListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onRefresh() {
        // Set first so UserListLoadedRunnable calls listView.onRefreshComplete() once loading completes.
        activity.refreshing = true;
        // Clearing before loadUsers keeps the old rows from mixing with the reloaded ones.
        activity.clearUsers();
        activity.loadUsers();
    }
}
