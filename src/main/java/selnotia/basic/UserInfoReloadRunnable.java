package selnotia.basic;

import android.view.View;

final class UserInfoReloadRunnable implements Runnable {
    final UserInfoActivity activity;

    UserInfoReloadRunnable(UserInfoActivity activity) {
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
