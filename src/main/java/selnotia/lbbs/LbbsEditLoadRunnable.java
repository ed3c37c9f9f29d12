/*
 * Runs on the handler after data arrives: shows infoJson, clears the loading flag and hides
 * loadingLayout.
 */
package selnotia.lbbs;

import android.view.View;

final class LbbsEditLoadRunnable implements Runnable {

	final LbbsEditActivity activity;

	LbbsEditLoadRunnable(LbbsEditActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.showChannelInfo(activity.infoJson);
		activity.loading = false;
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
