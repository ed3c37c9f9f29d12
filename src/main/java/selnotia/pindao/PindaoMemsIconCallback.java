/*
 * Stores a loaded avatar as a RecycleSafeDrawable on one MemberItem, or clears it for a null
 * bitmap. It then posts a PindaoMemsNotifyTask so the adapter is refreshed through the activity's
 * handler.
 */
package selnotia.pindao;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class PindaoMemsIconCallback implements BitmapCallback{
	
	final PindaoMemsActivity activity;
	
	MemberItem member = null;
	
	public PindaoMemsIconCallback(PindaoMemsActivity activity,MemberItem mem){
		this.activity = activity;
		member = mem;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap b) {
		if(member!=null){
			if(b==null)
				member.avatarDrawable = null;
			else
				member.avatarDrawable = new RecycleSafeDrawable(b);
			activity.handler.post(new PindaoMemsNotifyTask(this));
		}
	}
}
