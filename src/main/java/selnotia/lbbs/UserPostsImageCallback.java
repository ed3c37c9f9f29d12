package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/**
 * Stores a loaded bitmap on a post item and redraws the list. With a null post it does nothing at
 * all.
 */
public final class UserPostsImageCallback implements
		BitmapCallback {

	final LbbsUserPostsActivity activity;

	PostItem post = null;

	int slot = 0;

	// slot 0 receives the avatar, any other slot the post image
	public UserPostsImageCallback(
			final LbbsUserPostsActivity activity,
			final PostItem post, final int slot) {
		this.activity = activity;
		this.post = post;
		this.slot = slot;
	}

	@Override
	public final void onBitmapLoaded(
			final Bitmap bitmap) {
		if (post != null) {
			// A null bitmap clears the slot, so the row falls back to defaultAvatar or hides its
			// image.
			if (bitmap == null) {
				if (slot == 0) {
					post.avatarDrawable = null;
				} else {
					post.imageDrawable = null;
				}
			} else {
				RecycleSafeDrawable d = new RecycleSafeDrawable(
						bitmap);
				if (slot == 0) {
					post.avatarDrawable = d;
				} else {
					post.imageDrawable = d;
				}
			}
			// The redraw is posted so the adapter is touched only on the handler's thread.
			activity.handler
					.post(new UserPostsImageUpdateTask(
							this));
		}
	}
}
