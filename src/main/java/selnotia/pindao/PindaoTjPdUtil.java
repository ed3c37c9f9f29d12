/*
 * Fetches a count from the server and keeps the last positive value in the system info of a
 * SelnotiaDbHelper, keyed by the stored ibg_udid value. The constructor reports any cached count
 * to the listener at once. requestTjCount sends the HTTP request, and onResponse, called by the
 * HttpRequester, saves and reports a new positive count. clearTjCache deletes the cached entry.
 */
package selnotia.pindao;

import android.content.Context;
import android.util.Log;

import selnotia.db.SelnotiaDbHelper;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.huashuo.R;
import selnotia.util.TextUtils;

import org.json.JSONObject;

public final class PindaoTjPdUtil implements RequestCallback {
	public static String TAG = "PindaoTjPdUtil-TAG";
	Context context = null;
	SelnotiaDbHelper store = null;
	HttpRequester request = null;
	String userId = null;
	double lat;
	double lng;
	PindaoTjCountListener callback = null;

	public PindaoTjPdUtil(Context context, PindaoTjCountListener callback) {
		this.store = new SelnotiaDbHelper(context);
		this.context = context;
		this.request = new HttpRequester(store);
		this.request.setCallback(this);
		this.callback = callback;

		int lastCnt = 0;
		// Prefixing an empty string turns a null value into the key null rather than passing null.
		String streamName = "" + store.getSystemInfoValue("ibg_udid");
		String curCountStr = store.getSystemInfoValue(streamName);
		Log.d(TAG, curCountStr + "");
		// A missing or non-integer value leaves lastCnt at 0, so nothing is reported.
		if (TextUtils.isInteger(curCountStr)) {
			lastCnt = Integer.parseInt(curCountStr);
		}
		if (lastCnt > 0 && callback != null) {
			callback.onCount(lastCnt);
		}
	}

	public final void requestTjCount() {
		String lngStr = store.getSystemInfoValue("gps_lng");
		String latStr = store.getSystemInfoValue("gps_lat");
		double lng = 0.0;
		double lat = 0.0;
		// Coordinates that are not decimals are sent as 0.0.
		if (TextUtils.isDecimal(lngStr)) {
			lng = Double.parseDouble(lngStr);
		}
		if (TextUtils.isDecimal(latStr)) {
			lat = Double.parseDouble(latStr);
		}
		this.lng = lng;
		this.lat = lat;
		this.userId = store.getSystemInfoValue("ibg_udid");
		request.request(R.string.zbt_app_tjpd_cnt_url, new Object[]{"uid", userId, "gps_lng", lng, "gps_lat", lat});
	}

	@Override
	public final boolean onRequestEnd(JSONObject json) {
		return false;
	}

	@Override
	public final boolean onResponse(JSONObject json) {
		// Any JSON error, such as a missing ret or cnt, ends handling with no report; the method
		// returns false either way.
		try {
			if (json != null && json.getBoolean("ret")) {
				int cnt = json.getInt("cnt");
				if (cnt > 0) {
					String streamName = "" + store.getSystemInfoValue("ibg_udid");
					// If the save reports failure, the key is read again and the save is tried
					// once more; the result of the second save is not checked.
					if (!store.saveSystemInfo(streamName, "" + cnt, "")) {
						streamName = "" + store.getSystemInfoValue("ibg_udid");
						store.saveSystemInfo(streamName, "" + cnt, "");
					}

					if (callback != null) {
						callback.onCount(cnt);
					}

				}

				Log.d(TAG, cnt + "");
			}

		} catch (Exception e) {
		}
		return false;
	}

	public final boolean clearTjCache() {
		String streamName = "" + store.getSystemInfoValue("ibg_udid");
		store.deleteSystemInfo(streamName);
		return true;
	}

	@Override
	public final void onRequestStart() {

	}

}
