/*
 * Pull-to-refresh handler for the nearby list. It sets the loadingMore flag, resets the list and
 * then requests nearby data again.
 */
package selnotia.huashuo;

import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;

final class NearbyRefreshListener implements OnRefreshListener {

	final HuashuoShequnNearbyActivity activity;

	NearbyRefreshListener(HuashuoShequnNearbyActivity ha) {

		activity = ha;

	}

	@Override
	public final void onRefresh() {
		// Set first so NearbyUpdateTask calls listView.onRefreshComplete() once data arrives.
		activity.loadingMore = true;
		activity.resetList();
		activity.requestNearby();
	}
}
