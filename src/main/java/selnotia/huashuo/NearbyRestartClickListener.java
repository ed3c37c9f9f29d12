/*
 * Click handler that resets the nearby list and then requests its data again, in that order.
 */
package selnotia.huashuo;

import android.view.View;

final class NearbyRestartClickListener implements View.OnClickListener {
	final HuashuoShequnNearbyActivity activity;

	NearbyRestartClickListener(HuashuoShequnNearbyActivity ha) {

		activity = ha;
	}

	@Override
	public final void onClick(View view) {
		activity.resetList();
		activity.requestNearby();
	}
}
