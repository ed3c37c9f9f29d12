// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): the activity base of map screens.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected BMapManager mapManager;

    public boolean initMapActivity(BMapManager manager) {
        mapManager = manager;
        return manager != null;
    }

    protected abstract boolean isRouteDisplayed();
}
