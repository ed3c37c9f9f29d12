package selnotia.huashuo;

import android.view.View;

final class NearbyUpdateTask implements Runnable {
	final HuashuoShequnNearbyActivity activity;

	NearbyUpdateTask(HuashuoShequnNearbyActivity ha) {

		activity = ha;
	}

	@Override
	public final void run() {

		activity.onJsonLoaded(activity.lastResult);
		activity.showLastResult();
		
		activity.loadingStatus.hideAll();
		activity.loadingView.setVisibility(View.GONE);
		activity.loadingMoreView.setVisibility(View.GONE);

		activity.requesting = false;

		// listView.onRefreshComplete() runs only when loadingMore was set, as NearbyRefreshListener does; the flag
		// is then cleared.
		if (activity.loadingMore) {
			activity.listView.onRefreshComplete();
		}

		activity.loadingMore = false;

	}
}
