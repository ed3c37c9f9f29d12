/*
 * Click handler that requests nearby data again without resetting the list first.
 */
package selnotia.huashuo;

import android.view.View;

final class NearbyReloadClickListener implements View.OnClickListener {
	final HuashuoShequnNearbyActivity activity;

	NearbyReloadClickListener(HuashuoShequnNearbyActivity ha) {

		activity = ha;
	}

	@Override
	public final void onClick(View v) {
		activity.requestNearby();
	}
}
