/*
 * Draws markerBitmap at the picked point. The point is captured from gpsLat and gpsLng when this
 * overlay is built, so a later change to those fields does not move an existing overlay.
 */
package selnotia.basic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

final class SetMyPosMarkerOverlay extends Overlay {
    SetMyPosActivity activity = null;
    
    GeoPoint point = null;
    Paint paint = new Paint();
    
    SetMyPosMarkerOverlay(SetMyPosActivity activity){
        this.activity = activity;
        point =new GeoPoint((int)(activity.gpsLat * 1E6), (int)(activity.gpsLng * 1E6));
    }
    
    @Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Point pt = activity.mapView.getProjection().toPixels(point, null);
        paint.setTextSize(22);
        paint.setFakeBoldText(true);
        paint.setColor(Color.RED);

        // The bitmap's top-left corner is drawn 20 px left of and 50 px above the projected point.
        // setColor makes the paint opaque, so the alpha of 100 set afterwards is replaced on the
        // next draw.
        canvas.drawBitmap(activity.markerBitmap,pt.x - 20,pt.y-50,paint);
        paint.setAlpha(100);
    }
}
