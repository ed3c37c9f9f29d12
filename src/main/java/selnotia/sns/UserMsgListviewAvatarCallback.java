/*
 * Wraps a loaded bitmap in a RecycleSafeDrawable and posts a UserMsgListviewAvatarUpdater to the
 * UserMsgListview's handler, where the avatar is applied; a null bitmap is ignored.
 */
package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class UserMsgListviewAvatarCallback implements BitmapCallback {
	ChatMessage msg=null;
	final UserMsgListview listview;

	public UserMsgListviewAvatarCallback(UserMsgListview av, ChatMessage m){
		super();
		this.listview=av;
		msg=m;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bm) {
		if(bm==null)
			return;
		RecycleSafeDrawable drawable= new RecycleSafeDrawable(bm);
		listview.handler.post(new UserMsgListviewAvatarUpdater(this,drawable));
	}

}
