package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/**
 * Stores a loaded bitmap on a post item and redraws the list. With a null kind it does nothing at
 * all.
 */
public final class UserPostsImageCallback implements
		BitmapCallback {

	final LbbsUserPostsActivity activity;

	PostItem kind = null;

	int slot = 0;

	// slot 0 receives the avatar, any other slot the post image
	public UserPostsImageCallback(
			final LbbsUserPostsActivity activity,
			final PostItem kind, final int slot) {
		this.activity = activity;
		this.kind = kind;
		this.slot = slot;
	}

	@Override
	public final void onBitmapLoaded(
			final Bitmap bitmap) {
		if (kind != null) {
			// A null bitmap clears the slot, so the row falls back to defaultAvatar or hides its
			// image.
			if (bitmap == null) {
				if (slot == 0) {
					kind.avatarDrawable = null;
				} else {
					kind.imageDrawable = null;
				}
			} else {
				RecycleSafeDrawable d = new RecycleSafeDrawable(
						bitmap);
				if (slot == 0) {
					kind.avatarDrawable = d;
				} else {
					kind.imageDrawable = d;
				}
			}
			// The redraw is posted so the adapter is touched only on the handler's thread.
			activity.handler
					.post(new UserPostsImageUpdateTask(
							this));
		}
	}
}
