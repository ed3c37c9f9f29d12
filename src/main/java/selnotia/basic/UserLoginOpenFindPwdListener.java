/*
 * Starts UserFindPwdActivity from the login screen. It requests no result and does not finish
 * UserLoginActivity.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class UserLoginOpenFindPwdListener implements View.OnClickListener {
    final UserLoginActivity activity;


    UserLoginOpenFindPwdListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, UserFindPwdActivity.class);

        activity.startActivity(i);
    }
}
