/*
 * Receives a visitor's avatar bitmap and stores it on the PindaoMember as a RecycleSafeDrawable,
 * or clears it when the bitmap is null, then posts a PostUserAvatarNoopTask to the activity's
 * handler.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;

public final class PostUserAvatarCallback implements BitmapCallback {

    final LbbsPostViewActivity activity;

    PindaoMember item = null;

    public PostUserAvatarCallback(LbbsPostViewActivity activity, PindaoMember item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (item != null) {
            if (bitmap == null) {
                item.avatarDrawable = null;
            } else {
                item.avatarDrawable = new RecycleSafeDrawable(bitmap);
            }

            // The posted task has an empty run, so posting it does not notify any adapter.
            activity.handler.post(new PostUserAvatarNoopTask(this));

        }
    }

}
