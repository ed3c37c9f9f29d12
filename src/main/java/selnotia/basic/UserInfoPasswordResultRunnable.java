package selnotia.basic;

import android.view.View;

final class UserInfoPasswordResultRunnable implements Runnable {
    final UserInfoActivity activity;

    UserInfoPasswordResultRunnable(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		// Calls showPasswordResult, then clears submitting and hides the loading layout.
		activity.showPasswordResult();
		activity.submitting = false;

		activity.loadingLayout.setVisibility(View.GONE);
    }
}
