package selnotia.basic;

import android.location.Location;
import android.util.Log;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

final class BDShopsLocationListener implements LocationListener {
    BDShopsActivity bd = null;
    BDShopsLocationListener(BDShopsActivity bd){
       this.bd = bd; 
    }
    /**
     * A null fix is ignored, and every other fix recenters the map. searchPending keeps the first-keyword
     * search to a single run, even across later fixes.
     */
    public final void onLocationChanged(Location location) {
        GeoPoint point = null;
        
        if (location != null) {
            bd.fixLng = location.getLongitude();
            bd.fixLat = location.getLatitude();
            point = new GeoPoint((int)(bd.fixLat * 1e6),(int)(bd.fixLng * 1e6));
            bd.mapView.getController().animateTo(point); 
            Log.d(bd.TAG, "getCurrentPos ---- cur-pt:" + point);
            if(bd.keywords!=null&&bd.keywords.length>0&&!bd.searchPending){
            	bd.searchPoi(bd.keywords[0]);
            	bd.searchPending = true;
            }
        }
    }
}
