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
		// getPortalInfo runs and the loading view hides before the follow-up check.
		activity.getPortalInfo();
		activity.requesting = false;

		activity.loadingView.setVisibility(View.GONE);

		// fetchSessionId runs only when udid2 passes isInteger and safeMd52 and sessionId2 are
		// both set. Otherwise this run ends here.
		if (TextUtils.isInteger(activity.udid2) &&
				activity.safeMd52 != null &&
				activity.sessionId2 != null) {
			activity.fetchSessionId();
		}
    }

}
