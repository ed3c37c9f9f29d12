// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): would draw a transit plan; the stand-in has none to draw.
package com.baidu.mapapi;

import android.app.Activity;

public class TransitOverlay extends Overlay {
    private MKTransitRoutePlan plan;

    public TransitOverlay(Activity activity, MapView view) {
    }

    public void setData(MKTransitRoutePlan plan) { this.plan = plan; }
}
