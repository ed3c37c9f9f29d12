/*
 * Runs once a user list reply is stored: it parses it, refreshes the list, clears the loading flag
 * and hides the loading layout.
 */
package selnotia.sns;

import android.view.View;

final class UserListLoadedRunnable implements Runnable {
    final UserListActivity activity;

    UserListLoadedRunnable(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void run() {
        // Parsing comes before updateList so that the list shows the new entries.
        activity.parseUsers();
        activity.updateList();
        activity.loading = false;
        activity.loadingLayout.setVisibility(View.GONE);
        if (activity.refreshing)
            activity.listView.onRefreshComplete();
        // Reset every time so a later ordinary load does not call onRefreshComplete().
        activity.refreshing = false;
    }
}
