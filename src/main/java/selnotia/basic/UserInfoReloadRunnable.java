package selnotia.basic;

import android.view.View;

final class UserInfoReloadRunnable implements Runnable {
    final UserInfoActivity activity;

    UserInfoReloadRunnable(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		// Calls fetchSessionId, then clears submitting and hides the loading layout.
		activity.fetchSessionId();
		activity.submitting = false;

		activity.loadingLayout.setVisibility(View.GONE);
    }
}
