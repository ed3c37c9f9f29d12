/*
 * Baidu map overlay that draws the activity's red cross bitmap at one fixed coordinate on each map
 * redraw.
 */
package selnotia.basic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

final class ShopLocationOverlay extends Overlay {

	//自定义文字图层
	ShopMapActivity activity;
	GeoPoint location = null;
	Paint paint = new Paint();

	public ShopLocationOverlay(ShopMapActivity activity, double lng, double lat ){
		this.activity = activity;
		// GeoPoint takes latitude first, in millionths of a degree: latitude 31.23 becomes
		// 31230000, and the int cast drops any remaining fraction.
		location = new GeoPoint((int)(lat * 1E6), (int)(lng * 1E6));
	}

	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The point is projected on every draw because its pixel position changes whenever the map
        // pans or zooms.
        Point screenPts = activity.mapView.getProjection().toPixels(location, null);
        
        // 绘制位置图标
        canvas.drawBitmap(activity.redCrossBitmap, screenPts.x-60, screenPts.y-60, paint);
	}
}
