// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): draws a transit plan, its walks and its line (if it rides one), as straight lines.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

public class TransitOverlay extends Overlay {
    private MKTransitRoutePlan plan;

    public TransitOverlay(Activity activity, MapView view) {
    }

    public void setData(MKTransitRoutePlan plan) { this.plan = plan; }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (plan == null) return;
        for (MKRoute r : plan.getNumLines() == 0 ? plan.routes : new MKRoute[] {plan.routes[0], plan.line.ride, plan.routes[1]}) {
            RouteOverlay o = new RouteOverlay(null, mapView);
            o.setData(r);
            o.draw(canvas, mapView, shadow);
        }
    }
}
