/*
 * Stores a loaded channel icon on its PindaoItem, wrapped in a RecycleSafeDrawable; a null bitmap
 * clears the image. Nothing is redrawn here, so the new icon appears only when the grid next
 * refreshes.
 */
package selnotia.pindao;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

final class PindaoIconCallback implements BitmapCallback {
	final PindaoActivity activity;
	PindaoItem item = null;

	public PindaoIconCallback(PindaoActivity activity, PindaoItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (item != null) {
			if (bitmap == null) {
				item.image = null;
			} else {
				item.image = new RecycleSafeDrawable(bitmap);
			}
		}
	}

}
