package selnotia.global;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

/**
 * Logs the map manager's network and key (permission) errors.
 */
public final class BMapInitListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int error) {
		Log.d(SelnotiaApplication.logTag, "map network state:" + error);
	}

	@Override
	public void onGetPermissionState(int error) {
		Log.d(SelnotiaApplication.logTag, "map key state:" + error);
	}
}
