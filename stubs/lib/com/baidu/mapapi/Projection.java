// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): maps points to the view's pixels (web mercator around the centre).
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
    private final MapView view;

    Projection(MapView view) { this.view = view; }

    private double scale() { return 256 * Math.pow(2, view.zoom); }
    private static double x(double lng) { return (lng + 180) / 360; }
    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toPixels(GeoPoint p, Point out) {
        if (out == null) out = new Point();
        GeoPoint c = view.center;
        out.x = (int) Math.round((x(p.getLongitudeE6() / 1e6) - x(c.getLongitudeE6() / 1e6)) * scale() + view.getWidth() / 2);
        out.y = (int) Math.round((y(p.getLatitudeE6() / 1e6) - y(c.getLatitudeE6() / 1e6)) * scale() + view.getHeight() / 2);
        return out;
    }

    public GeoPoint fromPixels(int px, int py) {
        GeoPoint c = view.center;
        double mx = x(c.getLongitudeE6() / 1e6) + (px - view.getWidth() / 2) / scale();
        double my = y(c.getLatitudeE6() / 1e6) + (py - view.getHeight() / 2) / scale();
        double lng = mx * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
    }
}
