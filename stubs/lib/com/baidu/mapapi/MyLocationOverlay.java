// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): marks the position set on this machine.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class MyLocationOverlay extends Overlay {
    private final MapView view;
    private boolean enabled;

    public MyLocationOverlay(Context context, MapView view) { this.view = view; }

    public boolean enableMyLocation() { return enabled = true; }
    public void disableMyLocation() { enabled = false; }
    public boolean enableCompass() { return false; }
    public void disableCompass() { }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!enabled) return;
        String[] p = System.getProperty("stub.location", "39.9087,116.3975").split(",");
        Point pt = view.getProjection().toPixels(new GeoPoint((int) (Double.parseDouble(p[0]) * 1e6),
                (int) (Double.parseDouble(p[1]) * 1e6)), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(pt.x, pt.y, 8, paint);
    }
}
