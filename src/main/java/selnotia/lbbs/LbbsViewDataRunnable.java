/*
 * Runs on the handler after data arrives: passes pendingInfo to onJsonLoaded, clears the loading
 * flag and hides loadingLayout.
 */
package selnotia.lbbs;

import android.view.View;

final class LbbsViewDataRunnable implements Runnable {

	final LbbsViewActivity activity;

	LbbsViewDataRunnable(LbbsViewActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.onJsonLoaded(activity.pendingInfo);
		activity.loading = false;
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
