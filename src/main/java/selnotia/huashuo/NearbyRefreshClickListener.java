package selnotia.huashuo;

import android.view.View;

/**
 * Title refresh: empties every section and asks for the nearby overview again.
 */
final class NearbyRefreshClickListener implements View.OnClickListener {
	final HuashuoNearbyActivity activity;

	NearbyRefreshClickListener(HuashuoNearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.resetPaging();
		activity.requestNearbyInfo();
	}
}
