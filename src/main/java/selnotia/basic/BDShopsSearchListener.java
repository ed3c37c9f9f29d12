/*
 * Receives Baidu map search callbacks for BDShopsActivity and acts only on POI results; the route,
 * address, bus line and suggestion callbacks are empty. A good page of results creates the
 * activity's page table on the first multi-page response and hands the result to the activity. It
 * then centres the map on the first POI and logs every POI with its distance from the current
 * position. A failed or empty page does one of three things: it gives up with a toast once the
 * search radius has reached its maximum, asks the activity to load more, or requests the next page
 * that is neither loaded nor tried.
 */
package selnotia.basic;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

import selnotia.util.GeoUtils;
import selnotia.util.TextUtils;

final class BDShopsSearchListener implements MKSearchListener {
    final BDShopsActivity activity;
    // Pages already requested for the current page table, so a failing page is not requested again.
    private boolean[] triedFor;
    /**
     * Per-page flags that line up index by index with triedFor; they are rebuilt whenever the
     * activity replaces its pageLoaded array, so a flag never refers to an old table.
     */
    private boolean[] pageTried;

    BDShopsSearchListener(BDShopsActivity bDShopsActivity) {
        this.activity = bDShopsActivity;
    }

    public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
    }

    public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
    }

    public final void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
    }

    public final void onGetAddrResult(MKAddrInfo result, int iError) {
    }

    public final void onGetBusDetailResult(MKBusLineResult result, int iError) {
    }

    public final void onGetPoiResult(MKPoiResult result, int type, int iError) {
        int i = 0;
        // A nonzero error code, a null result or zero POIs on this page all count as a failure.
        if (iError != 0 || result == null || result.getCurrentNumPois() <= 0) {
            Log.d(this.activity.TAG, "iError:" + iError + ",result:" + result + ",poi-num:" + (result != null ? result.getCurrentNumPois() : 0) + " downloadIdx:" + this.activity.pageLoaded);
            // At the maximum radius there is no further widening or paging; the user only sees the
            // failure toast.
            if (this.activity.searchRadius >= this.activity.maxRadius) {
                Toast.makeText(this.activity, "查找内容失败！", Toast.LENGTH_SHORT).show();
                return;
            } else if ((this.activity.poiList == null || this.activity.poiList.size() < 50) && this.activity.pageLoaded == null) {
                // With fewer than 50 POIs collected, or none, and no paging started yet,
                // loadMoreInfo on the activity decides the next request.
                this.activity.loadMoreInfo();
                return;
            } else {
                // request the first page not yet loaded or requested
                if (this.triedFor != this.activity.pageLoaded) {
                    // The comparison is by reference, so a new pageLoaded array, or null, resets
                    // the tried flags and sizes them to match.
                    this.triedFor = this.activity.pageLoaded;
                    this.pageTried = this.triedFor == null ? null : new boolean[this.triedFor.length];
                }
                // Example: with pageLoaded = {true, false, false} and page 1 already tried, page 2
                // is requested and the method returns; a later failure finds no page left and
                // stops.
                while (this.activity.pageLoaded != null && i < this.activity.pageLoaded.length) {
                    if (!this.activity.pageLoaded[i] && !this.pageTried[i]) {
                        this.pageTried[i] = true;
                        this.activity.search.goToPoiPage(i);
                        return;
                    }
                    i++;
                }
                // Every page is already loaded or requested, so nothing more is requested.
                return;
            }
        }
        // Only the first multi-page response creates the table; later pages keep the existing
        // array and its marks.
        if (result.getNumPages() > 1 && this.activity.pageLoaded == null) {
            this.activity.pageLoaded = new boolean[result.getNumPages()];
            while (i < this.activity.pageLoaded.length) {
                this.activity.pageLoaded[i] = false;
                i++;
            }
        }
        // The activity gets the result before the map moves or anything is logged.
        this.activity.onPoiResult(result);
        // This check cannot fail here, because every failure returned above; it only guards the
        // logging.
        if (result != null && result.getCurrentNumPois() > 0) {
            GeoPoint pt = result.getAllPoi().get(0).pt;
            this.activity.mapView.getController().animateTo(pt);
            // E6 values are microdegrees, so a latitude of 39915000 / 1000000.0 gives 39.915
            // degrees.
            String msg = String.format("查询结果" + result.getNumPages() + "-" + result.getPageIndex() + "纬度：%f 经度：%f\r\n", pt.getLatitudeE6() / 1000000.0d, pt.getLongitudeE6() / 1000000.0d) + "\r\n附近有：";
            for (int j = 0; j < result.getAllPoi().size(); j++) {
                GeoPoint ppt = result.getAllPoi().get(j).pt;
                // The distance in metres from the activity's current position is cut to an int and
                // then formatted by TextUtils.
                msg = msg + result.getAllPoi().get(j).name + " 电话：" + result.getAllPoi().get(j).phoneNum + " 距离：" + TextUtils.formatDistance((int) GeoUtils.distanceMeters(this.activity.curLng, this.activity.curLat, ppt.getLongitudeE6() / 1000000.0d, ppt.getLatitudeE6() / 1000000.0d)) + " 地址：" + result.getAllPoi().get(j).address + "\n";
            }
            Log.d(this.activity.TAG, msg);
        }
    }

    public final void onGetSuggestionResult(MKSuggestionResult result, int iError) {
    }
}
