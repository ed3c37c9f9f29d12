package selnotia.sns;

import android.view.View;

final class UserListReloadClickListener implements View.OnClickListener {
    final UserListActivity activity;

    UserListReloadClickListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onClick(View view) {
        // Same as refresh: free the current images, then load the list again.
        activity.recycleImages();
        activity.loadUsers();
    }
}
