/*
 * Bitmap callback for one ServiceItem icon: it stores the loaded image on the item, then posts a
 * ShopServiceAdapterRefresher so the list redraws on the handler's thread.
 */
package selnotia.basic;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class ShopServiceIconLoader implements selnotia.image.BitmapCallback {

    ShopServiceActivity activity;
    ServiceItem item = null;

    public ShopServiceIconLoader(ShopServiceActivity activity,ServiceItem item){
        this.activity = activity;
        this.item = item;
    }

    public void onBitmapLoaded(Bitmap result) {
        // A null bitmap or item leaves the icon unset and skips the refresh.
        if(result != null && item != null ){
            Drawable dr = new selnotia.image.RecycleSafeDrawable(result);
            item.setIcon( dr );		//设置

            //通知刷新
            activity.handler.post(new ShopServiceAdapterRefresher(this));
        }
    }
}
