package selnotia.basic;

import android.view.View;

import selnotia.util.TextUtils;

final class UserRegistFinishRunnable implements Runnable {
    final UserRegistActivity activity;

    UserRegistFinishRunnable(UserRegistActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		// handleSessionResponse runs and the loading view hides before the follow-up check.
		activity.handleSessionResponse();
		activity.requesting = false;

		activity.loadingView.setVisibility(View.GONE);

		// postRegist runs only when phoneUdid passes isInteger and safeMd5 and sessionId are
		// both set. Otherwise this run ends here.
		if (TextUtils.isInteger(activity.phoneUdid) &&
				activity.safeMd5 != null &&
				activity.sessionId != null) {
			activity.postRegist();
		}
    }

}
