package selnotia.basic;

import android.location.Location;
import android.util.Log;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

final class BDShopsLocationListener implements LocationListener {
    BDShopsActivity activity = null;
    BDShopsLocationListener(BDShopsActivity activity){
       this.activity = activity; 
    }
    /**
     * A null fix is ignored, and every other fix recenters the map. searchPending keeps the first-keyword
     * search to a single run, even across later fixes.
     */
    public final void onLocationChanged(Location location) {
        GeoPoint point = null;
        
        if (location != null) {
            activity.fixLng = location.getLongitude();
            activity.fixLat = location.getLatitude();
            point = new GeoPoint((int)(activity.fixLat * 1e6),(int)(activity.fixLng * 1e6));
            activity.mapView.getController().animateTo(point); 
            Log.d(activity.TAG, "getCurrentPos ---- cur-pt:" + point);
            if(activity.keywords!=null&&activity.keywords.length>0&&!activity.searchPending){
            	activity.searchPoi(activity.keywords[0]);
            	activity.searchPending = true;
            }
        }
    }
}
