/*
 * Receives Baidu search callbacks for ShopMapActivity and writes the results into its fields. An
 * address result stores the first POI's city and starts the route search. A transit result is
 * stored in routeResult and shown through showTransitPlan. Walking and driving results each
 * replace the previous route overlay with the first route of the first plan. Bus line, POI and
 * suggestion results are ignored.
 */
package selnotia.basic;

import android.text.Html;
import android.util.Log;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.RouteOverlay;

final class ShopSearchListener implements MKSearchListener {

	//百度路线规划
	ShopMapActivity activity;

	ShopSearchListener(ShopMapActivity activity){
		this.activity = activity;
	}

	public void onGetAddrResult(MKAddrInfo res, int error) {
		if (res == null || res.poiList == null || res.poiList.size() <= 0)
			return;
		// A missing or empty POI list returns early, so no route search starts.
		activity.city = res.poiList.get(0).city;
		activity.searchRoute();
	}

	public void onGetBusDetailResult(MKBusLineResult res, int error) {
	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		// A null result only logs the error code and leaves the current overlay on the map.
		if (res == null) {
			Log.d(activity.logTag, "onGetWalkingRouteResult ret failed! flag:"
					+ error);
			return;
		}
		if (activity.mapView != null) {
			// Cleared so that routeResult does not keep a transit result while a driving route is
			// displayed.
			activity.routeResult = null;
			// The old overlay is removed before the new one is added, so the map holds one route
			// at a time.
			if (activity.currentRouteOverlay != null) {
				activity.mapView.getOverlays().remove(
						activity.currentRouteOverlay);
			}
			activity.routeOverlay = new RouteOverlay(activity, activity.mapView);
			// Only plan 0, route 0 is drawn, so the result must contain at least one plan with one
			// route.
			activity.routeOverlay.setData(res.getPlan(0).getRoute(0));
			activity.routeOverlay.setDrawFocusedItem(true);
			// Remembered so the next route result knows which overlay to remove.
			activity.currentRouteOverlay = activity.routeOverlay;

			activity.mapView.getOverlays().add(activity.routeOverlay);
		}
	}

	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		if (res == null) {
			Log.d(activity.logTag, "onGetTransitRouteResult ret failed! flag:"
					+ error);
			return;
		}
		// Stored before showTransitPlan is called so that method can read it.
		activity.routeResult = res;
		
		activity.showTransitPlan(false);
	}

	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		if (res == null) {
			Log.d(activity.logTag, "onGetWalkingRouteResult ret failed! flag:"
					+ error);
			return;
		}
		if (activity.mapView != null) {
			activity.routeResult = null;	//步行路线没有换乘信息
			if (activity.currentRouteOverlay != null) {		//删除掉之前的路由图层
				activity.mapView.getOverlays().remove(
						activity.currentRouteOverlay);
			}
			activity.routeOverlay = new RouteOverlay(activity, activity.mapView);
			activity.routeOverlay.setData(res.getPlan(0).getRoute(0));
			activity.currentRouteOverlay = activity.routeOverlay;
			activity.mapView.getOverlays().add(activity.routeOverlay); //增加路由图层
			// Only walking results update busLineView; the distance is formatted by
			// TextUtils.formatDistance.
			activity.busLineView.setText(Html
					.fromHtml("<font color=red>步行可达！</font> 需步行：<font color=green>"
							+ selnotia.util.TextUtils.formatDistance(res.getPlan(0)
									.getDistance()) + "</font>"));

		}

	}

}
