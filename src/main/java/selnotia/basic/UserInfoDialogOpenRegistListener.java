/*
 * Dialog button handler that starts UserRegistActivity for a result with request code 1, the same
 * code the login button uses. Dialog and which are ignored.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.content.Intent;

final class UserInfoDialogOpenRegistListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;


    UserInfoDialogOpenRegistListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(activity, UserRegistActivity.class);
        activity.startActivityForResult(i, 1);
	}
}
