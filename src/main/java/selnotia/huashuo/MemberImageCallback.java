/*
 * Receives a member's loaded avatar, stores it on the PindaoMember wrapped in RecycleSafeDrawable,
 * and posts a redraw of the nearby user grid.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;

/**
 * 附近栏目用户头像加载完毕通知
 *
 */
public final class MemberImageCallback implements BitmapCallback {
	
	// 活动页面
	final HuashuoNearbyActivity activity;
	
	PindaoMember item = null;
	
	public MemberImageCallback(HuashuoNearbyActivity activity,PindaoMember item){
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// With no member, nothing happens; a failed load with a null bitmap clears the avatar but
		// still posts a redraw.
		if (this.item != null ) {
			if( bitmap == null ){
				item.avatarDrawable = null;
			}else{
				item.avatarDrawable = new RecycleSafeDrawable(bitmap);
			}

			// 发送通知
			activity.requester.handler.post(new NearbyUserGridRefreshTask(this));
			
		}
	}
}
