/*
 * Wraps a loaded bitmap in a RecycleSafeDrawable and posts a UserMsgAvatarUpdater to the
 * activity's handler, which stores it on the message and refreshes the list; a null bitmap is
 * dropped.
 */
package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class UserMsgAvatarCallback implements BitmapCallback {
	ChatMessage msg=null;
	final UserMsgActivity activity;

	public UserMsgAvatarCallback(UserMsgActivity av,ChatMessage m){
		super();
		this.activity=av;
		msg=m;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bm) {
		if(bm==null)
			return;
		RecycleSafeDrawable drawable= new RecycleSafeDrawable(bm);
		activity.handler.post(new UserMsgAvatarUpdater(this,drawable));
	}

}
