/*
 * Click handler that resets the nearby list and then requests its data again, in that order.
 */
package selnotia.huashuo;

import android.view.View;

final class NearbyRetryClickListener implements View.OnClickListener {
	final HuashuoShequnNearbyActivity activity;

	NearbyRetryClickListener(HuashuoShequnNearbyActivity ha) {

		activity = ha;
	}

	@Override
	public final void onClick(View v) {
		activity.resetList();
		activity.requestNearby();
	}
}
