/*
 * Avatar cache at 32×32 under the prefix "img_tx_32" that uses R.drawable.nm, unrounded, as its
 * default image.
 */
package selnotia.image;

import android.content.Context;

import selnotia.huashuo.R;

public final class UserSmallAvatarCache extends ImageCache
{
    public UserSmallAvatarCache(Context context){
	super(context);
	urlPath = context.getString(R.string.user_small_tx_url);
	cacheKeyPrefix = "img_tx_32";
	scaleWidth = 32;
	scaleHeight = 32;
	defaultBitmap = loadResource(R.drawable.nm);
    }
}
