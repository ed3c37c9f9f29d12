// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): moves the map's centre and zoom.
package com.baidu.mapapi;

public class MapController {
    private final MapView view;

    MapController(MapView view) { this.view = view; }

    public void animateTo(GeoPoint point) {
        view.center = point;
        view.invalidate();
    }

    public void setCenter(GeoPoint point) { animateTo(point); }

    public int setZoom(int zoom) {
        view.zoom = Math.max(3, Math.min(18, zoom));
        view.invalidate();
        return view.zoom;
    }
}
