/*
 * Stores a loaded bitmap on a PostItem, as its avatar or its image depending on slot, then posts
 * an adapter refresh to the activity's handler.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class LbsBbsImageLoader implements BitmapCallback {

	final LbsBbsActivity activity;

	PostItem post = null;

	// slot == 0 时写入 avatarDrawable，否则写入 imageDrawable
	int slot = 0;

	public LbsBbsImageLoader(LbsBbsActivity activity, PostItem p, int slot) {
		this.activity = activity;
		post = p;
		this.slot = slot;
	}

	@Override
	public final void onBitmapLoaded(Bitmap b) {
		if (post == null)
			return;

		// A failed load sets the chosen drawable to null, and the list refresh is still posted.
		if (b == null) {
			if (slot == 0)
				post.avatarDrawable = null;
			else
				post.imageDrawable = null;
		} else {
			RecycleSafeDrawable bg = new RecycleSafeDrawable(b);

			if (slot == 0)
				post.avatarDrawable = bg;
			else
				post.imageDrawable = bg;
		}

		activity.handler.post(new LbsBbsAdapterRefreshRunnable(this));
	}
}
