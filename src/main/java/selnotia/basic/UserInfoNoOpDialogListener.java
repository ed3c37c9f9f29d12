/*
 * Dialog button handler whose onClick has an empty body, so a click on its button runs no code
 * here.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class UserInfoNoOpDialogListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;


    UserInfoNoOpDialogListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
