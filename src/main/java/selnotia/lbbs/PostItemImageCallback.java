/*
 * Receives a reply author's avatar bitmap, wraps it in a RecycleSafeDrawable on the ReplyItem, and
 * posts a PostItemRefreshTask so the reply list redraws.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class PostItemImageCallback implements BitmapCallback {

    final LbbsPostViewActivity activity;

    ReplyItem item = null;

    public PostItemImageCallback(LbbsPostViewActivity activity, ReplyItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // Without an item, nothing is stored and no refresh is posted.
        if (item != null) {
            // A null bitmap keeps any earlier avatar, but the refresh is still posted.
            if (bitmap != null) {
                item.avatar = new RecycleSafeDrawable(bitmap);
            }
            activity.handler.post(new PostItemRefreshTask(this));
        }
    }

}
