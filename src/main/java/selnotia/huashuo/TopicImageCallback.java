/*
 * Receives a loaded picture for one of a post's two image places, chosen by slot, stores it on the
 * PostItem and posts a redraw of the nearby post list.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.lbbs.PostItem;

/**
 * 帖子图片加载完毕通知（两个图片位）
 * 
 */
public final class TopicImageCallback implements BitmapCallback {
	
	// 活动页面
	final HuashuoNearbyActivity activity;
	
	// 帖子
	PostItem item = null;
	// 0：第一幅图-slot
	// 其他：第二幅图-slot
	int slot = 0;
	
	/**
	 * Slot 0 fills avatarDrawable; any other value, such as 1 or -1, fills imageDrawable.
	 */
	public TopicImageCallback(HuashuoNearbyActivity activity,PostItem item, int index){
		this.activity = activity;
		this.item = item;
		this.slot = index;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// A null item does nothing. A null bitmap clears only the chosen slot, so a failed avatar
		// load leaves the post picture intact, and the list is redrawn either way.
		if (item != null) {
			if(bitmap == null) {
				if( slot == 0 )
					item.avatarDrawable = null;
				else
					item.imageDrawable = null;
					
			}else{
				RecycleSafeDrawable image = new RecycleSafeDrawable(bitmap);
				if( slot == 0 )
					item.avatarDrawable = image;
				else
					item.imageDrawable = image;
			}

			// 发送通知
			activity.requester.handler.post(new NearbyPostListRefreshTask(this));
			
		}
	}
}
