// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): draws a route as a straight line between its ends.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class RouteOverlay extends Overlay {
    private MKRoute route;

    public RouteOverlay(Activity activity, MapView view) {
    }

    public void setData(MKRoute route) { this.route = route; }
    public void setDrawFocusedItem(boolean on) { }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (route == null) return;
        Point a = mapView.getProjection().toPixels(route.start, null);
        Point b = mapView.getProjection().toPixels(route.end, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0, 120, 215));
        paint.setStrokeWidth(5);
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
    }
}
