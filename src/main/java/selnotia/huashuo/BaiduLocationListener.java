/*
 * Receives location fixes from the Baidu location client and copies the coordinates and any
 * address into the shared HuashuoViewActivity. It persists each accepted fix and counts good fixes
 * so the client can be stopped. The activity's goodFixCount, gpsLng, gpsLat, addressText and
 * locationClient are the state shared with the activity. POI results are only logged.
 */
package selnotia.huashuo;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import selnotia.util.TextUtils;

public final class BaiduLocationListener implements BDLocationListener {

	final HuashuoViewActivity activity;

	public BaiduLocationListener(HuashuoViewActivity ha) {
		activity = ha;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {

		// Once more than 10 good fixes are counted, each later callback stops the client again and
		// returns before any state changes.
		if (activity.goodFixCount > 10) {

			activity.locationClient.stop();
		}

		if (location == null || activity.goodFixCount > 10) {
			return;
		}

		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\n省：");
			sb.append(location.getProvince());
			sb.append("\n市：");
			sb.append(location.getCity());
			sb.append("\n区/县：");
			sb.append(location.getDistrict());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());

			// Only network fixes set addressText. An address that is null, the literal text "null"
			// or shorter than 3 characters asks the client for another fix.
			activity.addressText = location.getAddrStr();
			if (activity.addressText == null
					|| activity.addressText.equals("null")
					|| activity.addressText.length() < 3) {
				activity.locationClient.requestLocation();
			}

			sb.append(location.getAddrStr());
		}
		sb.append("\nsdk version : ");
		sb.append(activity.locationClient.getVersion());

		activity.gpsLng = location.getLongitude();
		activity.gpsLat = location.getLatitude();

		// saveLocation runs before the good-fix check, so every fix that gets this far is saved,
		// accurate or not.
		activity.saveLocation();

		TextUtils.roundTo(activity.gpsLng, 3);
		TextUtils.roundTo(activity.gpsLat, 3);


		Log.d(HuashuoViewActivity.logTag, "ADD by alex");
		Log.d(HuashuoViewActivity.logTag, "baidu-gps:" + sb.toString());

		// stop locating once enough accurate fixes with an address were received
		if (activity.gpsLng != 0
				&& activity.gpsLng != 0
				&& activity.addressText != null
				&& !activity.addressText.equals("null")
				&& location.getRadius() <= 150) {
			// A fix counts as good when longitude is nonzero, addressText is set and not "null",
			// and the radius is at most 150. For example, radius 120 counts and 200 does not. For
			// GPS fixes addressText still holds the last network address.
			activity.goodFixCount++;
			Log.d(HuashuoViewActivity.logTag, "iSuccessGetGpsInfoCnt = " + activity.goodFixCount);
			// The fifth good fix stops the client.
			if (activity.goodFixCount >= 5) {
				activity.locationClient.stop();
				Log.d(HuashuoViewActivity.logTag, "stop baidu gps!");
			}
		}
	}

	@Override
	public final void onReceivePoi(BDLocation poiLocation) {
		// Builds a diagnostic text from the POI result and writes it to the error log. No activity
		// state is touched.
		if (poiLocation == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(256);
		sb.append("Poi time : ");
		sb.append(poiLocation.getTime());
		sb.append("\nerror code : ");
		sb.append(poiLocation.getLocType());
		sb.append("\nlatitude : ");
		sb.append(poiLocation.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(poiLocation.getLongitude());
		sb.append("\nradius : ");
		sb.append(poiLocation.getRadius());
		if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(poiLocation.getAddrStr());
		}
		if (poiLocation.hasPoi()) {
			sb.append("\nPoi:");
			sb.append(poiLocation.getPoi());
		} else {
			sb.append("noPoi information");
		}
		Log.e(HuashuoViewActivity.logTag, sb.toString());
	}
}
