/*
 * ImageCache variant that requests images cut to a given size. The width and height become the
 * request size sent in the URL, the size of rounded copies and the storage prefix; for example,
 * 80×60 gives "img_80_60". loadImage only delegates to getBitmap.
 */
package selnotia.image;

import android.content.Context;
import android.graphics.Bitmap;

import selnotia.huashuo.R;

//CommCutImgUrl
public final class CutImgCache extends ImageCache
{
    public final Context getContext(){
	return context;
    }
    public CutImgCache(Context context,int width,int height){
	super(context);
	this.urlPath = context.getResources().getString(R.string.comm_cut_img_url);
	reqWidth = width;
	reqHeight = height;
	scaleWidth = width;
	scaleHeight = height;
	cacheKeyPrefix = "img_"+width+"_"+height;
	// This is the same resource id the super constructor loaded, so loadResource returns the copy
	// already cached under its "rid:" key while it is still reachable.
	defaultBitmap = loadResource(R.drawable.shop_service_g_1);
    }
    public CutImgCache(Context context,int width,int height,byte type){
	// Uses the ImageCache constructor that also registers with a CacheProvider and raises the VM
	// heap minimum, always passing 0 as the type.
	super(context,(byte)0);
	this.urlPath = context.getResources().getString(R.string.comm_cut_img_url);
	reqWidth = width;
	reqHeight = height;
	scaleWidth = width;
	scaleHeight = height;
	cacheKeyPrefix = "img_"+width+"_"+height;
	defaultBitmap = loadResource(R.drawable.shop_service_g_1);
    }
    public final Bitmap loadImage(String imgId,BitmapCallback callback){
	return super.getBitmap(imgId,callback);
    }
}
