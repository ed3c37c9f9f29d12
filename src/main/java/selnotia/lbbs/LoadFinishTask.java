package selnotia.lbbs;

import android.view.View;

/**
 * Calls showFriendInfo, clears the friend-info and feed loading flags, and hides the loading view.
 */
final class LoadFinishTask implements Runnable {
	final LbbsUserPageActivity activity;

	LoadFinishTask(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showFriendInfo();
		activity.friendInfoPending = false;
		activity.loadingView.setVisibility(View.GONE);
		activity.feedLoading = false;
	}
}
