/*
 * Stores a loaded bitmap on a channel item as a RecycleSafeDrawable, or clears the item's image
 * when the bitmap is null. With no item it does nothing, and it never asks for a redraw.
 */
package selnotia.pindao;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

final class ItemBitmapCallback implements BitmapCallback {
	final PindaoDTActivity activity;
	PindaoItem item = null;
	
	public ItemBitmapCallback(PindaoDTActivity activity, PindaoItem item) {
		this.activity = activity;
		this.item = item ;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bmp) {
		if (item == null) {
			return ;
		}
		
		if (bmp == null) {
			item.image = null ;
		} else {
			item.image = new RecycleSafeDrawable(bmp) ;
		}
	}
}
