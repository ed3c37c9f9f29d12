/*
 * Runs after a fetch. It parses the stored JSON, shows the result, hides every loading indicator
 * and clears the requesting flag.
 */
package selnotia.pindao;

import android.view.View;

final class HotListUpdateRunnable implements Runnable {
	final PindaoHotListActivity activity;

	HotListUpdateRunnable(PindaoHotListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.onJsonLoaded(activity.resultJson);
		activity.showResult();
		activity.loadingStatus.hideAll();
		activity.loadingView.setVisibility(View.GONE);
		activity.loadingMoreView.setVisibility(View.GONE);
		activity.requesting = false;
		// onRefreshComplete is called only when a pull-to-refresh set the loading flag; the flag
		// is then reset.
		if (activity.loading)
			activity.list.onRefreshComplete();
		activity.loading = false;
	}
}
