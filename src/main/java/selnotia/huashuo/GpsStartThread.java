/*
 * Background thread that starts the activity's location client if it is not running. It then
 * checks every 2 seconds until isStarted reports true, and requests a location. The loop ends only
 * when the client exists and is started.
 */
package selnotia.huashuo;

import android.util.Log;

final class GpsStartThread extends Thread {

	final HuashuoViewActivity activity;

	GpsStartThread(HuashuoViewActivity ha) {
		activity = ha;
	}

	@Override
	public final void run() {
		if (activity.locationClient != null
				&& activity.locationClient.isStarted() == false) {
			Log.d(HuashuoViewActivity.logTag, "start bd-gps");
			activity.locationClient.start();
		}

		// wait until the location client reports that it has started
		while (true) {

			if (activity.locationClient != null
					&& activity.locationClient.isStarted()) {
				break;
			}

			try {
				// An interrupt or other exception during the sleep is ignored, and the check
				// repeats.
				sleep(2 * 1000);
			} catch (Exception ee) {

			}
		}

		Log.d(HuashuoViewActivity.logTag, "start gps success!"
				+ " and get gps loc info!");

		activity.locationClient.requestLocation();
	}
}
