/*
 * Stores an avatar bitmap loaded for one friend on that UserInfo, then posts a
 * UserFriendsAdapterRefresher to the list view's handler so the rows are redrawn on that handler's
 * thread.
 */
package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class UserFriendsAvatarCallback implements BitmapCallback{

	final UserFriendsListView listView;
	
	UserInfo friend = null;
	
	public UserFriendsAvatarCallback(UserFriendsListView view,UserInfo info){
		
		this.listView = view;
		this.friend = info;
		
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		
		if ( this.friend == null ) return ;
		
		// A null bitmap clears avatar, so UserNetFriendAdapter falls back to defaultAvatar for
		// that row.
		if ( bitmap==null ) this.friend.avatar = null ;
		else this.friend.avatar = new RecycleSafeDrawable(bitmap);
		
		this.listView.handler.post(new UserFriendsAdapterRefresher(this));
		
	}
	
}
