/*
 * Baidu map overlay that draws a marker bitmap and the shop name at the coordinates the
 * ShopMapActivity held when the overlay was built.
 */
package selnotia.basic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

final class ShopMarkerOverlay extends Overlay {

	//自定义文字图层
	ShopMapActivity activity;
	GeoPoint location;
	Paint paint = new Paint();

	ShopMarkerOverlay(ShopMapActivity activity){
		this.activity = activity;
		// The location is fixed at construction, so later changes to gpsLat or gpsLng do not move
		// the marker.
		location = new GeoPoint((int)(activity.gpsLat * 1E6), (int)(activity.gpsLng * 1E6));
	}

    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Point screenPts = activity.mapView.getProjection().toPixels(location, null);
        paint.setTextSize(22);
        paint.setFakeBoldText(true);
        // setColor also resets alpha to full, undoing the previous draw's setAlpha(100), so the
        // bitmap is never drawn faded.
        paint.setColor(Color.RED);

        // 绘制位置图标
		canvas.drawBitmap(activity.markerBitmap, screenPts.x-20, screenPts.y-50, paint);
        // Only the text uses alpha 100 of 255; its baseline starts at the point itself, while the
        // bitmap sits 20 px left and 50 px up.
        paint.setAlpha(100);
        canvas.drawText("★" + activity.shopName, screenPts.x, screenPts.y, paint);
        
    }

}
