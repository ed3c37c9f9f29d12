package selnotia.huashuo;

import android.view.View;

/**
 * Title refresh of the recommendation page: asks for its sections again.
 */
final class MainRefreshClickListener implements View.OnClickListener {
	final HuashuoMainActivity activity;

	MainRefreshClickListener(HuashuoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loader.request(R.string.huashuo_main_url, new Object[] {
				"hs_num", 1,
				"hotp_num", 6,
				"tjp_num", 3,
				"last_num", 3,
				"nearby_num", 6,
				"gps_lng", activity.gpsLng,
				"gps_lat", activity.gpsLat});
	}
}
