/*
 * Receives a loaded circle icon, stores it on its CircleItem and asks the nearby activity to
 * redraw its circle grid.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/**
 * 图片加载完毕通知
 *
 */
public final class CircleIconCallback implements BitmapCallback {
	
	// 活动页面
	final HuashuoNearbyActivity activity;
	
	// 栏目
	CircleItem item = null;

	public CircleIconCallback(HuashuoNearbyActivity activity,CircleItem item){
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// A null item makes the callback do nothing; a null bitmap clears the icon but still posts
		// a redraw.
		if (item != null) {
			if (bitmap == null) {
				item.icon = null;
			} else {
				item.icon = new RecycleSafeDrawable(bitmap);
			}
			
			// 在主线程刷新列表
			activity.requester.handler.post(new NearbyCircleGridRefreshTask(this));
		}
	}
}
