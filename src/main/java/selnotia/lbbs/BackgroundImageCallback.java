/*
 * Bitmap-load callback that turns a loaded image into the background of one target view.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import selnotia.image.BitmapCallback;

public final class BackgroundImageCallback implements BitmapCallback {
        final LbbsMainActivity activity;
        View target = null;

        public BackgroundImageCallback(LbbsMainActivity activity, View target) {
            this.activity = activity;
            this.target = target;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            // A missing target or a failed load (null bitmap) leaves the current background
            // untouched rather than clearing it.
            if (target == null || bitmap == null)
                return;
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            target.setBackgroundDrawable(bd);
        }
    }
