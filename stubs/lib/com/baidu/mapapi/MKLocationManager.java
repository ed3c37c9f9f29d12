// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): position updates from the fix set on this machine (see com.baidu.location.LocationClient), one at once and then one every minSeconds of setNotifyInternal while the listener is registered.
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class MKLocationManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int intervalSeconds;

    public void setNotifyInternal(int maxSeconds, int minSeconds) {
        intervalSeconds = minSeconds;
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
                // the next fix comes after the interval (a delayed post: idling the looper a while ends)
                if (intervalSeconds > 0) handler.postDelayed(this, intervalSeconds * 1000L);
            }
        });
    }

    public void removeUpdates(LocationListener listener) {
        handler.removeCallbacksAndMessages(null);
    }
}
