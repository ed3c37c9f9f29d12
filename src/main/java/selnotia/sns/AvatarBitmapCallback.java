/*
 * Receives a loaded bitmap, wraps it in a RecycleSafeDrawable and posts an AvatarDrawableRunnable
 * to the activity's handler, which sets it as the stored view's background.
 */
package selnotia.sns;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class AvatarBitmapCallback implements BitmapCallback {
    final UserMsgActivity activity;
    View view;

    public AvatarBitmapCallback(UserMsgActivity userMsgActivity, View avatarView) {
        view = null;
        activity = userMsgActivity;
        view = avatarView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap posts nothing, so the view keeps its current background.
        if (bitmap != null) {
            activity.handler.post(new AvatarDrawableRunnable(this, new RecycleSafeDrawable(bitmap)));
        }
    }
}
