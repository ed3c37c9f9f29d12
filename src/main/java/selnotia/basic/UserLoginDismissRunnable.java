package selnotia.basic;

import android.view.View;

final class UserLoginDismissRunnable implements Runnable {
    final UserLoginActivity activity;

    UserLoginDismissRunnable(UserLoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
		// Calls fetchSessionId first, then clears submitting and hides the loading layout.
		activity.fetchSessionId();
		activity.submitting = false;

		activity.loadingLayout.setVisibility(View.GONE);
	}

}
