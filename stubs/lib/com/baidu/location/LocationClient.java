// Stand-in for the Baidu location SDK's client (a device's position, not available here). It delivers to its
// listeners, on the main thread, the fix set on this machine: the system property "stub.location" as
// "lat,lng[,city[,address]]" (a setting; by default a point in Beijing).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Returns 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        handler.post(new Runnable() {
            public void run() {
                BDLocation fix = currentFix();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
            }
        });
        return 0;
    }

    public String getVersion() {
        return "stub";
    }

    static BDLocation currentFix() {
        String[] p = System.getProperty("stub.location", "39.9087,116.3975,北京市,北京市东城区").split(",");
        String city = p.length > 2 ? p[2] : "";
        return new BDLocation(Double.parseDouble(p[0]), Double.parseDouble(p[1]), 30f, BDLocation.TypeNetWorkLocation,
                city, city, "", p.length > 3 ? p[3] : city);
    }
}
