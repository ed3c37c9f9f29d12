/*
 * Bitmap callback that wraps a loaded shop logo in a RecycleSafeDrawable and sets it as the
 * background of shopLogoView; a null bitmap leaves the view unchanged.
 */
package selnotia.basic;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class ShopServiceBackgroundLoader implements selnotia.image.BitmapCallback {

    ShopServiceActivity activity;

    public ShopServiceBackgroundLoader(ShopServiceActivity activity){
        this.activity = activity;
    }

    public void onBitmapLoaded(Bitmap result) {
        if(result != null){
            Drawable dr = new selnotia.image.RecycleSafeDrawable(result);
            // The view is set directly, without posting to the handler, so this callback must run
            // on the UI thread.
            activity.shopLogoView.setBackgroundDrawable(dr);		//设置
        }
    }
}
