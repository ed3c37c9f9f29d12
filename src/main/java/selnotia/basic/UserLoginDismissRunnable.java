package selnotia.basic;

import android.view.View;

final class UserLoginDismissRunnable implements Runnable {
    final UserLoginActivity activity;

    UserLoginDismissRunnable(UserLoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
		// Calls showLoginResult first, then clears submitting and hides the loading layout.
		activity.showLoginResult();
		activity.submitting = false;

		activity.loadingLayout.setVisibility(View.GONE);
	}

}
