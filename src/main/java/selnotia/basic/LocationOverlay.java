/*
 * Draws crossBitmap at a fixed geographic point on the position-picking map, reprojecting that
 * point to screen pixels on every draw.
 */
package selnotia.basic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

final class LocationOverlay extends Overlay {
    SetMyPosActivity activity = null;

    GeoPoint point = null;

    Paint paint = new Paint();

    public LocationOverlay(SetMyPosActivity activity,double lng, double lat) {
        super();
        this.activity = activity;
        // GeoPoint takes latitude first, in integer microdegrees; for example, a latitude of 39.9
        // becomes 39900000.
        point = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
    }

    @Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Point pt = activity.mapView.getProjection().toPixels(point, null);
        // The bitmap's top-left corner is drawn 60 px left of and 60 px above the projected point.
        canvas.drawBitmap(activity.crossBitmap, pt.x - 60, pt.y - 60, paint);
    }
}
