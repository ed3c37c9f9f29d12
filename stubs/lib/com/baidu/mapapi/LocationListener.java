// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): the listener of the map manager's position updates.
package com.baidu.mapapi;

public interface LocationListener {
    void onLocationChanged(android.location.Location location);
}
