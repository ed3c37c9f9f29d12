package selnotia.sns;

import android.content.DialogInterface;

final class UserListAddFriendClickListener implements DialogInterface.OnClickListener {
    final UserListActivity activity;
    final UserInfo2 user;

    UserListAddFriendClickListener(UserListActivity userListActivity, UserInfo2 userinfo2) {
        activity = userListActivity;
        user = userinfo2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sends type 2; UserListAddNetFriendClickListener sends type 1 for the same uid.
        activity.sendFriendRequest(user.uid, 2);
    }
}
