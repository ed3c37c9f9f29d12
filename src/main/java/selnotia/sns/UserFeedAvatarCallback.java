package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/**
 * Stores a feed poster's loaded avatar, then redraws the feeds list on the activity's handler.
 */
final class UserFeedAvatarCallback implements BitmapCallback, Runnable {
	final UserFeedsActivity activity;
	final FeedItem item;

	UserFeedAvatarCallback(UserFeedsActivity activity, FeedItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			item.avatar = new RecycleSafeDrawable(bitmap);
			activity.handler.post(this);
		}
	}

	@Override
	public final void run() {
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}
}
