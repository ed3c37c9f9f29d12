/*
 * Thread that starts the activity's location client if the client exists and is not running. It
 * then polls every two seconds until the client is non-null and started, and finally requests one
 * location.
 */
package selnotia.huashuo;

import android.util.Log;

final class GpsStartThread2 extends Thread {

	final HuashuoViewMenuActivity activity;


	GpsStartThread2(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		if (activity.locationClient != null && !activity.locationClient.isStarted()) {
			Log.d(HuashuoViewMenuActivity.TAG, "start bd-gps");
			activity.locationClient.start();
		}

		// wait until the location client has been started
		while (activity.locationClient == null || !activity.locationClient.isStarted()) {
			try {
				sleep(2000);
			} catch (Exception e) {
			}
		}

		Log.d(HuashuoViewMenuActivity.TAG, "start gps success! and get gps loc info!");
		activity.locationClient.requestLocation();
	}
}
