package selnotia.sns;

import android.view.View;

final class UserListRefreshClickListener implements View.OnClickListener {
    final UserListActivity activity;

    UserListRefreshClickListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onClick(View view) {
        // The list entries are cleared before the reload replaces them.
        activity.clearUsers();
        activity.loadUsers();
    }
}
