package selnotia.basic;

import android.view.View;

final class UserInfoRefreshRunnable implements Runnable {
    final UserInfoActivity activity;

    UserInfoRefreshRunnable(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		// submitting clears only after showInfoResult returns. A throw there leaves it set.
		activity.showInfoResult();
		activity.submitting = false;

		activity.loadingLayout.setVisibility(View.GONE);
    }
}
