/*
 * Receives a loaded channel picture, stores it on the PindaoItem and posts NotifyAdapterTask to
 * redraw the nearby channel grid.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoItem;

/**
 * 附近页面栏目位图加载完毕通知
 *
 */
public final class NearbyImageCallback implements BitmapCallback {
	// 活动页面
	final HuashuoNearbyActivity activity;
	
	// 栏目
	PindaoItem item = null;

	public NearbyImageCallback(HuashuoNearbyActivity activity,PindaoItem item){
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// A null item does nothing; a null bitmap clears the image but still posts the redraw.
		if (item != null) {
			if (bitmap == null)
				item.image = null;
			else
				item.image = new RecycleSafeDrawable(bitmap);
			
			// 在主线程刷新列表
			activity.requester.handler.post(new NotifyAdapterTask(this));
		}
	}
}
