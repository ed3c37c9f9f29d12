/*
 * Receives the bitmap loaded for one list item. A non-null bitmap becomes a RecycleSafeDrawable on
 * the item and, when set, on the holder, and the activity's adapter is notified if both exist. A
 * null bitmap clears both images without notifying.
 */
package selnotia.pindao;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.ui.ImageHolder;

final class JiaHuashuoIconCallback implements BitmapCallback{
	
	final PindaoJiaHuashuoActivity activity;
	
	PindaoViewItem item = null;
	
	ImageHolder holder = null;
	
	public JiaHuashuoIconCallback(PindaoJiaHuashuoActivity act,PindaoViewItem item_in){
		activity = act;
		item = item_in;
	}

	@Override
	public final void onBitmapLoaded(Bitmap b) {
		if(b!=null){
			if(item!=null)
				item.image = new RecycleSafeDrawable(b);
			if(holder!=null)
				holder.drawable = new RecycleSafeDrawable(b);
			if(activity.adapter!=null && item!=null){
				activity.adapter.notifyDataSetChanged();
			}
		}else{
			if(item!=null)
				item.image = null;
			if(holder!=null)
				holder.drawable = null;
		}
	}
}
