// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): place searches asked of the app's server (the stub server's places), and routes as straight lines; a transit plan rides a straight line between the stops nearest its ends (or only walks, when both come to the same stop).
package com.baidu.mapapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MKSearch {
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private MKSearchListener listener;
    private int pageCapacity = 10;
    private String lastKey;
    private GeoPoint lastCenter;
    private int lastRadius;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.context = manager == null ? null : manager.context;
        this.listener = listener;
        return context != null;
    }

    public void setPoiPageCapacity(int capacity) { pageCapacity = Math.max(1, capacity); }
    public int setTransitPolicy(int policy) { return 0; }

    public int poiSearchNearBy(String key, GeoPoint center, int radius) {
        if (context == null || center == null) return -1;
        lastKey = key;
        lastCenter = center;
        lastRadius = radius;
        return goToPoiPage(0);
    }

    public int goToPoiPage(final int page) {
        if (lastCenter == null) return -1;
        final String query = "key=" + enc(lastKey) + "&lat=" + lastCenter.getLatitudeE6() / 1e6 + "&lng="
                + lastCenter.getLongitudeE6() / 1e6 + "&radius=" + lastRadius + "&page=" + page + "&size=" + pageCapacity;
        new Thread() {
            public void run() {
                JSONObject json = get("/map_poi_nearby?" + query);
                MKPoiResult result = null;
                int error = ERROR_RESULT_NOT_FOUND;
                if (json != null && json.optJSONArray("list") != null && json.optJSONArray("list").length() > 0) {
                    result = new MKPoiResult(pois(json.optJSONArray("list")), page, json.optInt("pages"), json.optInt("total"));
                    error = 0;
                }
                final MKPoiResult r = result;
                final int e = error;
                handler.post(new Runnable() {
                    public void run() { listener.onGetPoiResult(r, 0, e); }
                });
            }
        }.start();
        return 0;
    }

    public int reverseGeocode(final GeoPoint point) {
        if (context == null || point == null) return -1;
        new Thread() {
            public void run() {
                JSONObject json = get("/map_reverse_geocode?lat=" + point.getLatitudeE6() / 1e6 + "&lng=" + point.getLongitudeE6() / 1e6);
                MKAddrInfo info = null;
                if (json != null && json.optBoolean("ret")) {
                    info = new MKAddrInfo();
                    info.geoPt = point;
                    info.strAddr = json.optString("address");
                    info.strBusiness = json.optString("business");
                    info.addressComponents.city = json.optString("city");
                    info.poiList = pois(json.optJSONArray("list"));
                }
                final MKAddrInfo r = info;
                handler.post(new Runnable() {
                    public void run() { listener.onGetAddrResult(r, r == null ? ERROR_RESULT_NOT_FOUND : 0); }
                });
            }
        }.start();
        return 0;
    }

    public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
        if (start == null || end == null || start.pt == null || end.pt == null) return -1;
        handler.post(new Runnable() {
            public void run() { listener.onGetTransitRouteResult(new MKTransitRouteResult(new MKTransitRoutePlan(start.pt, end.pt)), 0); }
        });
        return 0;
    }

    public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        if (start == null || end == null || start.pt == null || end.pt == null) return -1;
        handler.post(new Runnable() {
            public void run() { listener.onGetWalkingRouteResult(new MKWalkingRouteResult(new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0); }
        });
        return 0;
    }

    public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        if (start == null || end == null || start.pt == null || end.pt == null) return -1;
        handler.post(new Runnable() {
            public void run() { listener.onGetDrivingRouteResult(new MKDrivingRouteResult(new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0); }
        });
        return 0;
    }

    static double meters(GeoPoint a, GeoPoint b) {
        double la1 = Math.toRadians(a.getLatitudeE6() / 1e6), la2 = Math.toRadians(b.getLatitudeE6() / 1e6);
        double dLa = la2 - la1, dLn = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLn / 2) * Math.sin(dLn / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static ArrayList<MKPoiInfo> pois(JSONArray list) {
        ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            MKPoiInfo p = new MKPoiInfo();
            p.name = o.optString("name");
            p.address = o.optString("address");
            p.phoneNum = o.isNull("phone") ? null : o.optString("phone");
            p.city = o.optString("city");
            p.pt = new GeoPoint((int) (o.optDouble("lat") * 1e6), (int) (o.optDouble("lng") * 1e6));
            pois.add(p);
        }
        return pois;
    }

    private static String enc(String s) {
        try { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); } catch (Exception e) { return ""; }
    }

    /** The service's address: the app's saved service path, else its shop_service_host setting. */
    private String host() {
        String pkg = context.getPackageName();
        android.content.res.Resources r = context.getResources();
        String sec = r.getString(r.getIdentifier("remote_host_server_path_sec", "string", pkg));
        SharedPreferences p = context.getSharedPreferences(sec, Context.MODE_PRIVATE);
        String host = p.getString(r.getString(r.getIdentifier("remote_service_path", "string", pkg)), null);
        return host != null ? host : r.getString(r.getIdentifier("shop_service_host", "string", pkg));
    }

    private JSONObject get(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host() + pathAndQuery).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(20000);
            if (c.getResponseCode() != 200) return null;
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
