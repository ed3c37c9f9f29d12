/*
 * Runs after JSON arrives: it passes the stored JSON to the activity, shows the results, hides the
 * loading views and releases the lock. The pull animation is ended only for a refresh, and the
 * refresh flag is then cleared in every case.
 */
package selnotia.pindao;

import android.view.View;

final class PindaoTjUpdateTask implements Runnable {
	final PindaoTjActivity activity;

	PindaoTjUpdateTask(PindaoTjActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.onJsonLoaded(activity.mainJson);
		activity.showResult();
		activity.loadingStatusLayout.hideAll();
		activity.loading.setVisibility(View.GONE);
		activity.lock = false;
		if (activity.isRefreshPage) {
			activity.lst.onRefreshComplete();
		}
		activity.isRefreshPage = false;
	}
}
