/*
 * Dialog button handler that sends a type 1 friend request for the captured user's uid through
 * UserListActivity.sendFriendRequest.
 */
package selnotia.sns;

import android.content.DialogInterface;

final class UserListAddNetFriendClickListener implements DialogInterface.OnClickListener {
    final UserListActivity activity;
    final UserInfo2 user;

    UserListAddNetFriendClickListener(UserListActivity userListActivity, UserInfo2 user) {
        activity = userListActivity;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendFriendRequest(user.uid, 1);
    }
}
