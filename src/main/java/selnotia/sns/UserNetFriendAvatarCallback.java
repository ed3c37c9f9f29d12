/*
 * Writes the avatar on the friend in the calling thread, clearing it on a null bitmap so the row
 * falls back to defaultAvatar. It then posts an updater that only refreshes the list; a null
 * friend does nothing.
 */
package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class UserNetFriendAvatarCallback implements BitmapCallback {
	UserNetFriendInfo friend=null;
	final UserNetFriendsActivity activity;

	public UserNetFriendAvatarCallback(UserNetFriendsActivity av, UserNetFriendInfo fr){
		super();
		this.activity=av;
		friend=fr;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bm) {
		if(friend==null)
			return;
		
		if(bm==null){
			friend.avatar=null;
		}
		else{
			RecycleSafeDrawable drawable= new RecycleSafeDrawable(bm);
			friend.avatar=drawable;
		}
		
		activity.handler.post(new UserNetFriendAvatarUpdater(this));
	}

}
