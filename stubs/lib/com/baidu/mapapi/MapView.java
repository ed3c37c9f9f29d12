// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a view group that draws its overlays over a plain background (no map tiles).
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    GeoPoint center = new GeoPoint(39908700, 116397500);
    int zoom = 12;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 236, 224));
    }

    public MapController getController() { return controller; }
    public List<Overlay> getOverlays() { return overlays; }
    public Projection getProjection() { return projection; }
    public GeoPoint getMapCenter() { return center; }
    public int getZoomLevel() { return zoom; }
    public void setBuiltInZoomControls(boolean on) { }
    public void setDrawOverlayWhenZooming(boolean on) { }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Overlay o : new ArrayList<Overlay>(overlays)) o.draw(canvas, this, false);
    }
}
