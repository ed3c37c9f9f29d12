/*
 * Puts an avatar bitmap loaded for one search result on its UserInfo2 item, clearing the avatar
 * when the bitmap is null. It then posts a UserFriendsSearchLayoutAdapterRefresher to the layout's
 * handler, so the redraw runs on that handler's thread.
 */
package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class UserFriendsSearchLayoutAvatarCallback implements BitmapCallback{

	final UserFriendsSearchLayout layout;
	
	UserInfo2 item = null;

	public UserFriendsSearchLayoutAvatarCallback(UserFriendsSearchLayout layout,UserInfo2 item){

		this.layout = layout;
		this.item = item;
		
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		
		if ( this.item == null ) return;
		
		if ( bitmap==null ) this.item.avatar = null;
		else this.item.avatar = new RecycleSafeDrawable(bitmap);
		
		this.layout.handler.post(new UserFriendsSearchLayoutAdapterRefresher(this));
		
	}	
	
}
