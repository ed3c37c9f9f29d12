/*
 * Avatar callback for one UserInfo2 in the manager-setting list: it stores the loaded bitmap as
 * item.avatar, or sets it to null when none came, then posts AvatarNotifyRunnable to the
 * activity's handler to redraw. A null item does nothing.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.sns.UserInfo2;

public final class SetManagerAvatarCallback implements BitmapCallback{
	final LbbsMainMemSetManagerActivity activity;
	UserInfo2 item = null;
	
	public SetManagerAvatarCallback(LbbsMainMemSetManagerActivity activity,UserInfo2 item)
	{
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {

		if (this.item != null) {
			if (bitmap == null) {
				item.avatar = null;
			} else {
				item.avatar = new RecycleSafeDrawable(bitmap);
			}
			
			activity.handler.post( new AvatarNotifyRunnable( this ) ) ;
		}

	}

}
