package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/**
 * Stores a requester's loaded avatar, then redraws the list on the activity's handler.
 */
final class RequestAvatarCallback implements BitmapCallback, Runnable {
	final UserFriendReqListActivity activity;
	final FriendRequest request;

	RequestAvatarCallback(UserFriendReqListActivity activity, FriendRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		request.avatar = bitmap == null ? null : new RecycleSafeDrawable(bitmap);
		activity.handler.post(this);
	}

	@Override
	public final void run() {
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}
}
