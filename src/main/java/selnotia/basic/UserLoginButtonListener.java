package selnotia.basic;

import android.view.View;

final class UserLoginButtonListener implements View.OnClickListener {
    final UserLoginActivity activity;


    UserLoginButtonListener(UserLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// Same as UserLoginSubmitListener. submitLogin runs only when validateInput returns
		// true.
		if (activity.validateInput()) {
			activity.submitLogin();
		}
    }

}
