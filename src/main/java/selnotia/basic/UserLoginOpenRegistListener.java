/*
 * Replaces the login screen with UserRegistActivity. Calling finish before startActivity still
 * works, because finish only schedules the close.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class UserLoginOpenRegistListener implements View.OnClickListener {
    final UserLoginActivity activity;

    UserLoginOpenRegistListener(UserLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        Intent i = new Intent(activity, UserRegistActivity.class);
        activity.finish();
        activity.startActivity(i);
    }

}
