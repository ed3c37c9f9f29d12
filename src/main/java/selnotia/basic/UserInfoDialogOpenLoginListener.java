/*
 * Dialog button handler that starts UserLoginActivity for a result with request code 1. The dialog
 * and the button index are ignored.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.content.Intent;

final class UserInfoDialogOpenLoginListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;


    UserInfoDialogOpenLoginListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(activity, UserLoginActivity.class);
        activity.startActivityForResult(i, 1);
	}
}
