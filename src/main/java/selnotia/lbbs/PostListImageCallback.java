/*
 * Stores avatar or image bitmaps for post list items as they load, then posts a
 * PostListRefreshTask2 to the activity's uiHandler so the post list redraws.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/**
 * Stores a loaded bitmap on a post item: slot 0 is the avatar, any other slot is the image.
 */
public final class PostListImageCallback implements BitmapCallback {

    final LbbsPostListActivity activity;

    PostItem data = null;

    int slot = 0;

    public PostListImageCallback(LbbsPostListActivity activity, PostItem data, int slot) {
        this.activity = activity;
        this.data = data;
        this.slot = slot;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (data != null) {
            // A null bitmap clears that slot's drawable, so a failed load removes an earlier
            // picture; PostItemImageCallback instead keeps it.
            if (bitmap == null) {
                if (slot == 0) {
                    data.avatarDrawable = null;
                } else {
                    data.imageDrawable = null;
                }
            } else {
                RecycleSafeDrawable drawable = new RecycleSafeDrawable(bitmap);
                if (slot == 0) {
                    data.avatarDrawable = drawable;

                } else {
                    data.imageDrawable = drawable;

                }

            }

            // Posted for both loaded and null bitmaps, and only a null data item skips the
            // refresh.
            activity.uiHandler.post(new PostListRefreshTask2(this));

        }
    }
}
