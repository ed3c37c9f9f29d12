package selnotia.sns;

import android.view.View;

final class UserListRefreshClickListener implements View.OnClickListener {
    final UserListActivity activity;

    UserListRefreshClickListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onClick(View view) {
        // Images are released before the reload replaces the list entries.
        activity.recycleImages();
        activity.loadUsers();
    }
}
