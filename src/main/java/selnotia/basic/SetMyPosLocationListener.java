package selnotia.basic;

import android.location.Location;
import android.util.Log;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

final class SetMyPosLocationListener implements LocationListener {
    SetMyPosActivity spA = null;

    
    SetMyPosLocationListener(SetMyPosActivity spA){
       this.spA = spA; 
    }
    /**
     * A null fix is ignored. Every fix updates the default point, but the map only moves under the
     * condition below.
     */
    public final void onLocationChanged(Location location) {
        GeoPoint point = null;
        
        if (location != null) {
            spA.defaultLng = location.getLongitude();
            spA.defaultLat = location.getLatitude();
            // GeoPoint takes integer microdegrees, latitude first; 39.915 becomes 39915000, and
            // the cast truncates toward zero.
            point = new GeoPoint((int)(spA.defaultLat * 1e6),(int)(spA.defaultLng * 1e6));
            spA.centerPoint = point;
            Log.d(spA.logTag,"cur pos:" + spA.defaultLng + "," + spA.defaultLat);
        
            // A stored position summing below 1, such as 0,0, counts as unset. Here the fix
            // overwrites it, and the address is looked up again.
            if(spA.initialized||(spA.gpsLng + spA.gpsLat < 1)){
                spA.mapView.getController().animateTo(spA.centerPoint);  
                spA.mapView.getController().setZoom(13);

                spA.gpsLng = spA.defaultLng;
                spA.gpsLat = spA.defaultLat;
                
                spA.reverseGeocode(spA.defaultLng,spA.defaultLat);
            }
        }
    }
}
