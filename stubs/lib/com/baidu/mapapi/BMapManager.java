// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): the SDK's manager; it keeps the context the searches use.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    final Context context;
    private final MKLocationManager locationManager = new MKLocationManager();
    private boolean started;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public boolean start() { return started = true; }
    public boolean stop() { started = false; return true; }
    public void destroy() { started = false; }
    public MKLocationManager getLocationManager() { return locationManager; }
}
