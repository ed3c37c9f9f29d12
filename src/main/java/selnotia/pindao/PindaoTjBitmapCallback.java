/*
 * Stores a loaded bitmap on a list item and, when one is set, on an ImageHolder, each as its own
 * RecycleSafeDrawable. It then asks the activity's adapter to redraw.
 */
package selnotia.pindao;

import android.graphics.Bitmap;

import selnotia.ui.ImageHolder;
import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

final class PindaoTjBitmapCallback implements BitmapCallback {

	final PindaoTjActivity activity;
	PindaoViewItem item = null;
	/**
	 * The constructor does not set this field, so it stays null unless assigned after
	 * construction.
	 */
	ImageHolder imageHolder = null;

	public PindaoTjBitmapCallback(PindaoTjActivity activity, PindaoViewItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			if (item != null) {
				item.image = new RecycleSafeDrawable(bitmap);
			}
			if (imageHolder != null) {
				imageHolder.drawable = new RecycleSafeDrawable(bitmap);
			}
			if (activity.adapter != null && item != null) {
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			// A null bitmap only clears both images and requests no redraw.
			if (item != null) {
				item.image = null;
			}
			if (imageHolder != null) {
				imageHolder.drawable = null;
			}
		}
	}

}
