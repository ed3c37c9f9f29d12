/*
 * Stores a loaded bitmap as a RecycleSafeDrawable on one list item, or clears the image for a null
 * bitmap. It then posts a JiaLifeNotifyTask on the activity's handler, which refreshes the
 * adapter.
 */
package selnotia.pindao;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class JiaLifeFuncIconCallback implements BitmapCallback{
	
	final PindaoJiaLifeFuncActivity activity;
	
	PindaoViewItem item = null;
	
	public JiaLifeFuncIconCallback(PindaoJiaLifeFuncActivity act,PindaoViewItem i){
		activity = act;
		item = i;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap b) {
		if(item!=null){
			if(b==null)
				item.image = null;
			else
				item.image = new RecycleSafeDrawable(b);
			activity.handler.post(new JiaLifeNotifyTask(this));
		}
	}
}
