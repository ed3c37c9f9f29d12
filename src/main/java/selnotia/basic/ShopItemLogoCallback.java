/*
 * Receives a loaded logo bitmap for one ShopItem, wraps it in a RecycleSafeDrawable, stores it on
 * the item and posts a list refresh to the ShopListActivity handler.
 */
package selnotia.basic;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class ShopItemLogoCallback implements BitmapCallback {
    final ShopListActivity activity;
    ShopItem shopItem = null;

    public ShopItemLogoCallback(ShopListActivity ac, ShopItem it) {
        activity = ac;
        shopItem = it;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap or item is ignored, which leaves the old logo and skips the refresh.
        if (bitmap != null && shopItem != null) {
            RecycleSafeDrawable logo = new RecycleSafeDrawable(bitmap);
            shopItem.setLogo(logo);
            activity.handler.post(new ShopItemLogoRefreshRunnable(this));
        }
    }
}
