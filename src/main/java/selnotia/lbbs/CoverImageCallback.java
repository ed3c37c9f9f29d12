/*
 * Bitmap-load callback that stores a loaded image on a PostItem, as its avatar or its content
 * image depending on slot, then asks the activity's handler to refresh postAdapter.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import selnotia.image.BitmapCallback;

public final class CoverImageCallback implements BitmapCallback {
        final LbbsMainActivity activity;
        PostItem holder = null;
        int slot = 0;

        public CoverImageCallback(LbbsMainActivity activity, PostItem holder, int i) {
            this.activity = activity;
            this.holder = holder;
            slot = i;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            if (holder == null) {
                return;
            }

            // A failed load clears the chosen drawable instead of leaving a stale one; slot 0
            // means avatar, any other value means the content image.
            if (bitmap == null) {
                if (slot == 0) holder.avatarDrawable =null;
                else holder.imageDrawable =null;
            } else {
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                if (slot == 0) holder.avatarDrawable = bd;
                else holder.imageDrawable = bd;
            }
            // The refresh is posted to the activity's handler, so notifyDataSetChanged runs on
            // that handler's thread rather than inside this callback.
            activity.handler.post(new CoverRefreshRunnable(CoverImageCallback.this));
        }

    }
