/*
 * Wraps a loaded bitmap in a RecycleSafeDrawable and posts a UserMsgListAvatarUpdater to the list
 * activity's handler, which applies it there; a null bitmap is dropped.
 */
package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class UserMsgListAvatarCallback implements BitmapCallback {
	ChatMessage msg=null;
	final UserMsgListActivity activity;

	public UserMsgListAvatarCallback(UserMsgListActivity av,ChatMessage m){
		super();
		this.activity=av;
		msg=m;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bm) {
		if(bm==null)
			return;
		RecycleSafeDrawable drawable= new RecycleSafeDrawable(bm);
		activity.handler.post(new UserMsgListAvatarUpdater(this,drawable));
	}

}
