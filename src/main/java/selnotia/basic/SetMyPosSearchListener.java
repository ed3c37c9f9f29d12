/*
 * Receives the map SDK's search callbacks for the position-picking screen and acts on two of the
 * seven. Reverse-geocode results fill in the activity's address and city. POI results move the map
 * and the picked point to the first hit. Address results reach the screen by posting
 * delayedRunnable on the activity's handler, while the POI path updates the map directly. The
 * route, bus and suggestion callbacks are empty.
 */
package selnotia.basic;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

final class SetMyPosSearchListener implements MKSearchListener{
    SetMyPosActivity activity = null;
    
    SetMyPosSearchListener(SetMyPosActivity activity){
        this.activity = activity; 
    }

    @Override
    public final void onGetAddrResult(MKAddrInfo addrInfo, int error) {
        String showStr = null;
        
        // A null result shows a failure toast only while searching is set, and then clears that
        // flag. With no search in flight, the null result is dropped silently. Either way, nothing
        // is posted.
        if (addrInfo == null) {
            if(activity.searching){
                Toast.makeText(activity, "查找、解析地址失败！", Toast.LENGTH_SHORT).show();
                activity.searching = false;
            }
            return;
        }else{
            // A null strBusiness is replaced with an empty string, so the stored address never
            // ends in "null".
            String business = addrInfo.strBusiness;
            if(business==null){
                business = "";
            }
            showStr = addrInfo.geoPt + ","+ addrInfo.strAddr+business;
            Log.d(activity.logTag,showStr);
            activity.locAddr = addrInfo.strAddr+business;
        }
        
        if(addrInfo.addressComponents!=null){
            activity.city = addrInfo.addressComponents.city;
        }
        // The post runs delayedRunnable on the handler's thread, not on the thread that delivered
        // this callback.
        activity.handler.post(activity.delayedRunnable);
    }

    @Override
    public final void onGetBusDetailResult(MKBusLineResult busLineResult, int error) {
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult drivingRouteResult, int error) {
    }

    /**
     * An error code or a null result shows a failure toast. A result with zero POIs falls through
     * and changes nothing.
     */
    @Override
    public final void onGetPoiResult(MKPoiResult poiResult, int type, int error) {
        int i =0;
        String showStr = null;
        
        // 错误号可参考MKEvent中的定义
        if (error != 0 || poiResult == null) {
            Toast.makeText(activity, "查找、解析地址失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 将地图移动到第一个POI中心点
        if (poiResult != null && poiResult.getCurrentNumPois() > 0) {
            //地图移动到搜索到的地点
            MKPoiInfo poi = poiResult.getAllPoi().get(0);
            // E6 coordinates are integer microdegrees. For example, a latitude of 39915000 divided
            // by 1e6 gives 39.915.
            GeoPoint curPoint = poi.pt;
            
            activity.mapView.getController().animateTo(curPoint);  
            
            activity.gpsLng = curPoint.getLongitudeE6()/1e6;
            activity.gpsLat = curPoint.getLatitudeE6()/1e6;
            // The picked point is updated to the first POI before showCurrentLocation is called
            // and the zoom is set to 16.
            activity.showCurrentLocation();
            
            activity.mapView.getController().setZoom(16);
            
            showStr = String.format("纬度：%f 经度：%f\r\n",
                    poi.pt.getLatitudeE6() / 1e6, poi.pt.getLongitudeE6() / 1e6);
            showStr += "\r\n附近有：";
            // The logged summary lists every returned POI name, each followed by a semicolon.
            for (i = 0; i < poiResult.getAllPoi().size(); i++) {
                showStr += poiResult.getAllPoi().get(i).name + ";";
            }
            Log.d(activity.logTag,showStr);
        }
    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult suggestionResult, int error) {
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult routeResult, int error) {
    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult routeResult, int error) {
    }
}
