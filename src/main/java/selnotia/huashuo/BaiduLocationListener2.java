/*
 * Receives location fixes from the Baidu location SDK for HuashuoViewMenuActivity. Each fix is
 * logged as a text report, and its coordinates and address are written into the activity and saved
 * through saveLocation. A fix counts as good when the longitude is nonzero, the address is neither
 * null nor the text "null", and the radius is at most 150; goodFixCount tracks these, and the
 * client is stopped once five good fixes have arrived. POI callbacks are only logged.
 */
package selnotia.huashuo;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import selnotia.util.TextUtils;

public final class BaiduLocationListener2 implements BDLocationListener {

	final HuashuoViewMenuActivity activity;


	public BaiduLocationListener2(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onReceiveLocation(final BDLocation location) {
		// Once goodFixCount is above 10, each later callback stops the client again and returns
		// before the fix is read.
		if (activity.goodFixCount > 10) {
			activity.locationClient.stop();
		}

		if (location == null || activity.goodFixCount > 10)
			return;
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
		// GPS fixes add speed and satellite count to the report. Network fixes add the province,
		// city, district and address, and only network fixes update locAddress.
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

			activity.locAddress = location.getAddrStr();
			// An address that is null, the literal "null" or shorter than three characters
			// triggers another location request.
			if (activity.locAddress == null || activity.locAddress.equals("null")
					|| activity.locAddress.length() < 3) {
				activity.locationClient.requestLocation();
			}

			sb.append(location.getAddrStr());
		}

		sb.append("\nsdk version : ");
		sb.append(activity.locationClient.getVersion());

		// Coordinates are stored and saved even for fixes that are not counted in goodFixCount.
		activity.gpsLng = location.getLongitude();
		activity.gpsLat = location.getLatitude();
		activity.saveLocation();

		TextUtils.roundTo(activity.gpsLng, 3);
		TextUtils.roundTo(activity.gpsLat, 3);

		if (activity.locAddress != null && !activity.locAddress.equals("null")
				&& activity.locAddress.length() >= 3) {
		}

		Log.d(HuashuoViewMenuActivity.TAG, "ADD by mingtao");
		Log.d(HuashuoViewMenuActivity.TAG, "baidu-gps:" + sb.toString());

		// count accurate fixes and stop the client once enough were received
		if (activity.gpsLng != 0.0
				&& activity.gpsLng != 0.0
				&& activity.locAddress != null
				&& !activity.locAddress.equals("null")
				&& location.getRadius() <= 150) {

			activity.goodFixCount++;
			Log.d(HuashuoViewMenuActivity.TAG, "iSuccessGetGpsInfoCnt = " + activity.goodFixCount);
			// With the threshold of 5, counts 1 to 4 keep the client running and the fifth good
			// fix stops it.
			if (activity.goodFixCount >= 5) {
				activity.locationClient.stop();
				Log.d(HuashuoViewMenuActivity.TAG, "stop baidu gps!");
			}
		}
	}

	/**
	 * Builds the report only for the log at error level; no activity state is changed.
	 */
	@Override
	public final void onReceivePoi(final BDLocation poiLocation) {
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

		Log.e(HuashuoViewMenuActivity.TAG, sb.toString());
	}
}
