/*
 * Runs on the handler thread that BitmapLoadCallback posts it to, and puts the wrapped drawable
 * into the activity's shop logo view.
 */
package selnotia.basic;

import android.graphics.drawable.Drawable;

final class BitmapPostRunnable implements Runnable {
    final BitmapLoadCallback owner;
    final Drawable drawable;

    BitmapPostRunnable(BitmapLoadCallback callback, Drawable drawable) {
        owner = callback;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // When the logo view is null the drawable is dropped instead of causing a
        // NullPointerException.
        if (owner.activity.shopLogoView != null) {
            owner.activity.shopLogoView.setImageDrawable(drawable);
        }
    }
}
