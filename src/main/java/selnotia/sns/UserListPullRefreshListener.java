package selnotia.sns;

import com.markupartist.android.widget.b;

final class UserListPullRefreshListener implements b {
    final UserListActivity activity;

    UserListPullRefreshListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void a() {
        // Set first so UserListLoadedRunnable calls listView.d() once loading completes.
        activity.refreshing = true;
        activity.recycleImages();
        activity.loadUsers();
    }
}
