/*
 * Login button handler for UserLoginActivity. The same validate-then-submit body appears in
 * UserLoginButtonListener and UserLoginRetryListener.
 */
package selnotia.basic;

import android.view.View;

final class UserLoginSubmitListener implements View.OnClickListener {
    final UserLoginActivity activity;


    UserLoginSubmitListener(UserLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// submitLogin runs only when validateInput returns true.
		if (activity.validateInput()) {
			activity.submitLogin();
		}
    }

}
