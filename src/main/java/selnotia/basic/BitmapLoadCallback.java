/*
 * Takes a bitmap from the image loader, wraps it in a RecycleSafeDrawable and posts a
 * BitmapPostRunnable to the activity's handler, so the shop logo is set on that handler's thread
 * and not on the loader's.
 */
package selnotia.basic;

import android.graphics.Bitmap;

import selnotia.image.RecycleSafeDrawable;

public final class BitmapLoadCallback implements selnotia.image.BitmapCallback {
    final HttpImActivity activity;

    public BitmapLoadCallback(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap b) {
        // A null bitmap means nothing was loaded, so the logo is left as it was and nothing is
        // posted.
        if (b == null) {
            return;
        }
        RecycleSafeDrawable d = new RecycleSafeDrawable(b);
        activity.handler.post(new BitmapPostRunnable(this, d));
    }
}
