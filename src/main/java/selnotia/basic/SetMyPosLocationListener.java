/*
 * Handles location fixes from the map SDK. Each non-null fix is stored as the activity's default
 * point and map center. When the activity is initialized, or no point has been picked yet, the fix
 * also recenters the map at zoom 13, becomes the picked point, and has its address looked up.
 */
package selnotia.basic;

import android.location.Location;
import android.util.Log;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

final class SetMyPosLocationListener implements LocationListener {
    SetMyPosActivity activity = null;

    
    SetMyPosLocationListener(SetMyPosActivity activity){
       this.activity = activity; 
    }
    public final void onLocationChanged(Location location) {
        GeoPoint point = null;
        
        if (location != null) {
            activity.defaultLng = location.getLongitude();
            activity.defaultLat = location.getLatitude();
            point = new GeoPoint((int)(activity.defaultLat * 1e6),(int)(activity.defaultLng * 1e6));
            activity.centerPoint = point;
            Log.d(activity.logTag,"cur pos:" + activity.defaultLng + "," + activity.defaultLat);
        
            // A sum below 1 treats a near-zero picked point as unset. For example, gpsLng 0 and
            // gpsLat 0 sum to 0, so the first fix fills them in.
            if(activity.initialized||(activity.gpsLng + activity.gpsLat < 1)){
                activity.mapView.getController().animateTo(activity.centerPoint);  
                activity.mapView.getController().setZoom(13);

                activity.gpsLng = activity.defaultLng;
                activity.gpsLat = activity.defaultLat;
                
                // The address lookup runs after gpsLng and gpsLat are overwritten, so it resolves
                // the new point.
                activity.reverseGeocode(activity.defaultLng,activity.defaultLat);
            }
        }
    }
}
