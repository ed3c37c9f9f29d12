package selnotia.huashuo;

import com.markupartist.android.widget.b;

final class NearbyRefreshListener implements b {

	final HuashuoShequnNearbyActivity activity;

	NearbyRefreshListener(HuashuoShequnNearbyActivity ha) {

		activity = ha;

	}

	@Override
	public final void a() {
		// Set first so NearbyUpdateTask calls listView.d() once data arrives.
		activity.loadingMore = true;
		activity.recycleImages();
		activity.requestNearby();
	}
}
