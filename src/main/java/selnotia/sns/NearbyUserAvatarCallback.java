package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;

/**
 * Stores a nearby user's loaded avatar, then redraws the grid on the activity's handler. A failed
 * load keeps the avatar already shown.
 */
public final class NearbyUserAvatarCallback implements BitmapCallback, Runnable {
	final NearbyUsersActivity activity;
	final PindaoMember member;

	public NearbyUserAvatarCallback(NearbyUsersActivity activity, PindaoMember member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			member.avatarDrawable = new RecycleSafeDrawable(bitmap);
		}
		activity.handler.post(this);
	}

	@Override
	public final void run() {
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}
}
