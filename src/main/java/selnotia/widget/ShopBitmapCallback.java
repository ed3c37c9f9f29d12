/*
 * Bitmap loader callback that puts a loaded shop logo on the layout's logo view as its background.
 */
package selnotia.widget;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

final class ShopBitmapCallback implements BitmapCallback {
    final ShopInfoLayout layout;

    ShopBitmapCallback(ShopInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap leaves the current background untouched.
        if (bitmap != null) {
            RecycleSafeDrawable shopdrawable = new RecycleSafeDrawable(bitmap);
            layout.logoView.setBackgroundDrawable(shopdrawable);
        }
    }
}
