package selnotia.huashuo;

import android.view.View;

/**
 * Retry button of the failure panel: asks for the nearby overview again.
 */
final class NearbyReloadClickListener2 implements View.OnClickListener {
	final HuashuoNearbyActivity activity;

	NearbyReloadClickListener2(HuashuoNearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.requestNearbyInfo();
	}
}
