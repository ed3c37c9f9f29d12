/*
 * ImageCache for shop images that sets the URL path, the "img_wh32" storage prefix and the default
 * bitmap to the same values as the base class; loadImage delegates to getBitmap.
 */
package selnotia.image;

import android.content.Context;
import android.graphics.Bitmap;

import selnotia.huashuo.R;

public final class ShopShowImgCache extends ImageCache
{
    public ShopShowImgCache(Context context){
	super(context);
	urlPath = context.getResources().getString(R.string.shop_show_img_url);
	cacheKeyPrefix = "img_wh32";
	defaultBitmap = loadResource(R.drawable.shop_service_g_1);
    }
    public final Bitmap loadImage(String imgId,BitmapCallback callback){
	return super.getBitmap(imgId,callback);
    }
}
