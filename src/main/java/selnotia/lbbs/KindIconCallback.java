/*
 * Receives a loaded bitmap for a post in the last posts activity and stores it in the slot chosen
 * at construction. It then posts a KindIconNotifier to the activity's handler, which redraws the
 * post adapter.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class KindIconCallback implements BitmapCallback {
    final LbbsLastPostsActivity activity;
    PostItem post = null;
    int slot = 0;

    public KindIconCallback(LbbsLastPostsActivity activity, PostItem post, int slot) {
        this.activity = activity;
        this.post = post;
        this.slot = slot;
    }

    /**
     * Slot 0 fills avatarDrawable and any other slot fills imageDrawable. A null bitmap clears
     * that slot.
     */
    public final void onBitmapLoaded(Bitmap bitmap) {
        // With no post, nothing is stored and no redraw is posted.
        if (this.post != null) {
            if (bitmap == null) {
                if (this.slot == 0) {
                    this.post.avatarDrawable = null;
                } else {
                    this.post.imageDrawable = null;
                }
            } else {
                // The same drawable wrapper is used for both slots; only the target field differs.
                RecycleSafeDrawable recycleSafeDrawable = new RecycleSafeDrawable(bitmap);
                if (this.slot == 0) {
                    this.post.avatarDrawable = recycleSafeDrawable;
                } else {
                    this.post.imageDrawable = recycleSafeDrawable;
                }
            }
            // The redraw is posted to the handler rather than done here, and it is posted even
            // when the bitmap was null.
            this.activity.handler.post(new KindIconNotifier(this));
        }
    }
}
