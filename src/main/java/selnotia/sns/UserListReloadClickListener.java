package selnotia.sns;

import android.view.View;

final class UserListReloadClickListener implements View.OnClickListener {
    final UserListActivity activity;

    UserListReloadClickListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onClick(View view) {
        // Same as refresh: clear the current list, then load it again.
        activity.clearUsers();
        activity.loadUsers();
    }
}
