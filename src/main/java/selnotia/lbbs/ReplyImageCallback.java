/*
 * Receives a loaded avatar for a sub-reply and wraps it as that item's avatar. It then posts
 * NotifyAdapterRunnable2 to the activity's handler so the list redraws. A null bitmap still
 * triggers the redraw but leaves the previous avatar in place.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class ReplyImageCallback implements BitmapCallback {
    final LbbsPostViewActivity activity;
    SubReplyItem reply = null;

    public ReplyImageCallback(LbbsPostViewActivity activity, SubReplyItem replyItem) {
        this.activity = activity;
        this.reply = replyItem;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (this.reply != null) {
            if (bitmap != null) {
                this.reply.avatar = new RecycleSafeDrawable(bitmap);
            }
            this.activity.handler.post(new NotifyAdapterRunnable2(this));
        }
    }
}
