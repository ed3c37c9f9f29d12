/*
 * Dialog button handler that asks UserListActivity to send a friend request for the user captured
 * here.
 */
package selnotia.sns;

import android.content.DialogInterface;

final class UserListAddFriendClickListener implements DialogInterface.OnClickListener {
    final UserListActivity activity;
    /**
     * Captured when the dialog is built, so the button acts on that user whatever the list shows
     * when it is tapped.
     */
    final UserInfo2 user;

    UserListAddFriendClickListener(UserListActivity userListActivity, UserInfo2 user) {
        activity = userListActivity;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sends type 2; UserListAddNetFriendClickListener sends type 1 for the same uid.
        activity.sendFriendRequest(user.uid, 2);
    }
}
