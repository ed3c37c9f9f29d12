package selnotia.basic;

import android.view.View;

final class UserLoginRetryListener implements View.OnClickListener {
    final UserLoginActivity activity;


    UserLoginRetryListener(UserLoginActivity activity) {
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
