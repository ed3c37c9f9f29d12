/*
 * Starts UserLoginActivity from the shop screen with a plain startActivity. Unlike the home and
 * info screens, it uses no request code and gets no result back.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class UserShopOpenLoginListener implements View.OnClickListener {
    final UserShopActivity activity;

    UserShopOpenLoginListener(UserShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		// open-login-activity
		Intent i = new Intent(activity, UserLoginActivity.class);
		activity.startActivity(i);
	}

}
