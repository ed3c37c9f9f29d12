// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a layer drawn over the map.
package com.baidu.mapapi;

import android.graphics.Canvas;

public class Overlay {
    public Overlay() {
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
