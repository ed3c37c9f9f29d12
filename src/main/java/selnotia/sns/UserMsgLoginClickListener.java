/*
 * Dialog button handler that opens UserLoginActivity from the message screen with request code 1,
 * the same code the user-list login button uses.
 */
package selnotia.sns;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.basic.UserLoginActivity;

final class UserMsgLoginClickListener implements DialogInterface.OnClickListener {
    final UserMsgActivity activity;

    UserMsgLoginClickListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
