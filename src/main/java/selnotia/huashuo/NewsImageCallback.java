/*
 * Stores a loaded news icon on its NewsItem wrapped in RecycleSafeDrawable.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.lbbs.NewsItem;

/**
 * 图标加载完毕通知
 *
 */
final class NewsImageCallback implements BitmapCallback {
	
	// 活动页面
	final HuashuoNearbyActivity activity;
	
	NewsItem item = null;
	
	public NewsImageCallback(HuashuoNearbyActivity activity, NewsItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// A failed load keeps the previous icon, and no redraw is posted here in either case.
		if (bitmap != null && item != null) {
			item.icon = new RecycleSafeDrawable(bitmap);
		}
	}
}
