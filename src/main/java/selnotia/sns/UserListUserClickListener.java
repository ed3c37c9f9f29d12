/*
 * Opens a user's home page from the list dialog, picking the screen by whether the tapped user is
 * the current one.
 */
package selnotia.sns;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.basic.UserHomeActivity;
import selnotia.lbbs.LbbsUserHomeActivity;

final class UserListUserClickListener implements DialogInterface.OnClickListener {
    final UserListActivity activity;
    final UserInfo2 user;

    UserListUserClickListener(UserListActivity userListActivity, UserInfo2 user) {
        activity = userListActivity;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // A uid equal to the activity's udid opens UserHomeActivity and any other uid opens
        // LbbsUserHomeActivity; both screens get the same three extras.
        if (!user.uid.equals(activity.udid)) {
            intent = new Intent(activity, LbbsUserHomeActivity.class);
        } else {
            intent = new Intent(activity, UserHomeActivity.class);
        }
        intent.putExtra("uid", user.uid);
        intent.putExtra("name", user.name);
        intent.putExtra("tx_id", user.txId);
        activity.startActivity(intent);
    }
}
