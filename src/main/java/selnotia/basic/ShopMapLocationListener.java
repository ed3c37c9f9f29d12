/*
 * Baidu location listener for ShopMapActivity: each non-null fix updates the current longitude and
 * latitude, logs them and runs the route search again from the new position.
 */
package selnotia.basic;

import android.location.Location;
import android.util.Log;

import com.baidu.mapapi.LocationListener;

final class ShopMapLocationListener implements LocationListener {
    final ShopMapActivity activity;

    ShopMapLocationListener(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void onLocationChanged(Location location) {
        // A null location is ignored, which keeps the last known position and route.
        if (location != null) {
            activity.currentLng = location.getLongitude();
            activity.currentLat = location.getLatitude();
            Log.d(activity.logTag, "cur pos:" + activity.currentLng + "," + activity.currentLat);
            activity.searchRoute();
        }
    }
}
