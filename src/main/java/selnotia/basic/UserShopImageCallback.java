/*
 * Puts a loaded shop logo into its ShopItem as a RecycleSafeDrawable. It then posts a
 * UserShopImageRefreshRunnable so the shop list adapter is told its data changed.
 */
package selnotia.basic;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class UserShopImageCallback implements BitmapCallback {
    final UserShopActivity activity;

	ShopItem drawableHolder = null;

    public UserShopImageCallback(UserShopActivity activity, ShopItem shopItem) {
        this.activity = activity;

		this.drawableHolder = shopItem;
    }
    
    @Override
    public final void onBitmapLoaded(Bitmap b) {
        // A null bitmap or a null item skips both the logo update and the refresh.
        if (b != null && drawableHolder != null) {
            RecycleSafeDrawable d = new RecycleSafeDrawable(b);

			drawableHolder.setLogo(d);

			activity.handler.post(new UserShopImageRefreshRunnable(this));
        }
    }
}
