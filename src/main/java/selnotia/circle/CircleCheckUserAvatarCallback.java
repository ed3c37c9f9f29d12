/*
 * Receives a loaded bitmap for one pending member, stores it as that member's avatar, and posts a
 * CircleCheckUserAvatarRefreshTask to the activity's handler.
 */
package selnotia.circle;

import android.graphics.Bitmap;

import selnotia.model.CircleMember;
import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

// 头像数据回调
public final class CircleCheckUserAvatarCallback implements BitmapCallback {
    final CircleCheckUserActivity activity;
    CircleMember user = null;

    public CircleCheckUserAvatarCallback(CircleCheckUserActivity a, CircleMember e) {
        activity = a;
        user = e;
    }

    @Override
    public void onBitmapLoaded(Bitmap b) {
        if (user != null) {
            // A null bitmap leaves the member's existing avatar in place, but the refresh is still
            // posted.
            if (b != null) {
                user.avatar = new RecycleSafeDrawable(b);
            }
            activity.handler.post(new CircleCheckUserAvatarRefreshTask(this));
        }
    }

}
