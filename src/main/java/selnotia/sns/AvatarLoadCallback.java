/*
 * Stores a loaded avatar on one UserInfo2 entry and posts an AvatarLoadedRunnable so that
 * UserListActivity's adapter redraws with it.
 */
package selnotia.sns;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class AvatarLoadCallback implements BitmapCallback {
    final UserListActivity activity;
    UserInfo2 user = null;

    public AvatarLoadCallback(UserListActivity userListActivity, UserInfo2 user) {
        activity = userListActivity;
        this.user = user;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (user != null) {
            // A null bitmap clears user.avatar, so the row falls back to defaultAvatar; the list
            // is redrawn in both cases.
            if (bitmap == null) {
                user.avatar = null;
            } else {
                user.avatar = new RecycleSafeDrawable(bitmap);
            }
            activity.handler.post(new AvatarLoadedRunnable(this));
        }
    }
}
