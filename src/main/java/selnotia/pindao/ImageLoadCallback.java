/*
 * Completes an asynchronous image load for one PindaoItem: the bitmap is wrapped in a
 * RecycleSafeDrawable, stored as the item's image, and the cacher's itemListener is told so the
 * item can be redrawn.
 */
package selnotia.pindao;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

final class ImageLoadCallback implements BitmapCallback {
	final PindaoInfoCacher cacher;
	PindaoItem item;

	public ImageLoadCallback(PindaoInfoCacher cacher, PindaoItem item) {
		this.cacher = cacher;
		this.item = null;
		this.item = item;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bm) {
		if (this.item != null && bm != null) {
			this.item.image = new RecycleSafeDrawable(bm);
			if (cacher.itemListener != null) {
				cacher.itemListener.onItemUpdated(item);
			}
		}
	}
}
