/*
 * Puts an avatar bitmap loaded for one search result on its UserInfo2 item, clearing the avatar
 * when the bitmap is null. It then posts a UserFriendsSearchAdapterRefresher to the search
 * activity's handler, so the redraw runs on that handler's thread.
 */
package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class UserFriendsSearchAvatarCallback implements BitmapCallback{

	final UserFriendsSearchActivity activity;
	
	UserInfo2 item = null;

	public UserFriendsSearchAvatarCallback(UserFriendsSearchActivity activity,UserInfo2 item){

		this.activity = activity;
		this.item = item;
		
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		
		if ( this.item == null ) return;
		
		if ( bitmap==null ) this.item.avatar = null;
		else this.item.avatar = new RecycleSafeDrawable(bitmap);
		
		this.activity.handler.post(new UserFriendsSearchAdapterRefresher(this));
		
	}	
	
}
