// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): position updates from the fix set on this machine (see com.baidu.location.LocationClient).
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class MKLocationManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setNotifyInternal(int maxSeconds, int minSeconds) {
    }

    public void requestLocationUpdates(final LocationListener listener) {
        if (listener == null) return;
        handler.post(new Runnable() {
            public void run() {
                String[] p = System.getProperty("stub.location", "39.9087,116.3975").split(",");
                Location l = new Location("stub");
                l.setLatitude(Double.parseDouble(p[0]));
                l.setLongitude(Double.parseDouble(p[1]));
                l.setAccuracy(30f);
                l.setTime(System.currentTimeMillis());
                listener.onLocationChanged(l);
            }
        });
    }

    public void removeUpdates(LocationListener listener) {
        handler.removeCallbacksAndMessages(null);
    }
}
