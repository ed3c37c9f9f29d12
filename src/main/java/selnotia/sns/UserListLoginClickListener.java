/*
 * Dialog button handler that opens UserLoginActivity for a result with request code 1, so the
 * result can be matched to this login request.
 */
package selnotia.sns;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.basic.UserLoginActivity;

final class UserListLoginClickListener implements DialogInterface.OnClickListener {
    final UserListActivity activity;

    UserListLoginClickListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
