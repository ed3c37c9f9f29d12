/*
 * Avatar cache at 100×100 under the prefix "img_tx_100". Its default image is a rounded, scaled
 * copy of R.drawable.nm that replaces the shop default loaded by the super constructor.
 */
package selnotia.image;

import android.content.Context;
import android.graphics.Bitmap;

import selnotia.huashuo.R;
import selnotia.util.BitmapUtils;

public final class UserAvatarCache extends ImageCache
{
    public UserAvatarCache(Context context){
	super(context);
	urlPath = context.getString(R.string.user_tx_url);
	cacheKeyPrefix = "img_tx_100";
	scaleWidth = 100;
	scaleHeight = 100;
	defaultBitmap = loadResource(R.drawable.nm);
	// The copy, scaled to 100×100 and rounded with roundRadius 10, becomes what getBitmap returns
	// for misses and bad ids.
	defaultBitmap = BitmapUtils.roundCorners(Bitmap.createScaledBitmap(defaultBitmap,scaleWidth,scaleHeight,true), roundRadius);
	cacheBitmap("round_img:"+"default-img",defaultBitmap);
    }
    public final Bitmap loadImage(String imgId,BitmapCallback callback){
	return super.getBitmap(imgId,callback);
    }
}
