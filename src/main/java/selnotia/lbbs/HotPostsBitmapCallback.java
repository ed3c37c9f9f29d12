/*
 * Receives a loaded bitmap for one PostItem and stores it as that item's avatar or post image,
 * chosen by slot, then posts a HotPostsNotifyAdapterRunnable to the activity's handler so the hot
 * posts list redraws.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class HotPostsBitmapCallback implements BitmapCallback {
	PostItem item = null;
	// 0 = avatar, otherwise the post image
	int slot = 0;

	final LbbsHotPostsActivity activity;

	public HotPostsBitmapCallback(LbbsHotPostsActivity activity, PostItem item, int slot) {
		this.activity = activity;
		this.item = item;
		this.slot = slot;
	}

	public final void onBitmapLoaded(Bitmap bitmap) {

		if (this.item != null) {

			// A null bitmap clears the chosen slot instead of leaving an earlier drawable in
			// place.
			if (bitmap == null) {
				if (this.slot == 0) {
					this.item.avatarDrawable = null;
				} else {
					this.item.imageDrawable = null;
				}
			} else {
				RecycleSafeDrawable dr = new RecycleSafeDrawable(bitmap);

				if (this.slot == 0) {
					this.item.avatarDrawable = dr;
				} else {
					this.item.imageDrawable = dr;
				}
			}

			this.activity.handler.post(new HotPostsNotifyAdapterRunnable(this));

		}
	}
}
