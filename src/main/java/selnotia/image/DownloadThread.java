/*
 * Background thread that performs one network fetch for an image id and hands the outcome back
 * through the cache's main-thread handler. It caches the fetched bitmap under its "img_id:" key
 * and refreshes the rounded copy only when one was already cached for that id. It then posts a
 * ResultTask, so the callback runs on the handler's thread rather than this one.
 */
package selnotia.image;

import android.graphics.Bitmap;
import android.util.Log;

import selnotia.util.BitmapUtils;

import java.lang.ref.SoftReference;

final class DownloadThread extends Thread
{
    final ImageCache cache;    
    BitmapCallback callback = null;
    String imgId = null;
    
    public DownloadThread(ImageCache cache,String imgId,BitmapCallback callback){
        this.cache = cache;
	this.imgId = imgId;
	this.callback = callback;
    }
    
    @Override
    public final void run(){
        Log.d(ImageCache.TAG,"GetImgFromNetworkThread start,and load img-id:"+imgId);
	Bitmap bmp = cache.fetchFromNetwork(imgId);
	String ret = bmp == null?"failed":"success";
	if(bmp != null){
	    SoftReference imgSr = cache.cacheBitmap("img_id:"+imgId,bmp);
	    // A cached "round_img:" entry means a caller already asked for a rounded version, usually
	    // the rounded default shown while downloading, so it is rebuilt from the real image.
	    if(imgSr != null && cache.getCachedBitmap("round_img:"+imgId)!= null){
		Log.d(ImageCache.TAG,"remote img need round cut:"+imgId);
		Bitmap roundBitmap = BitmapUtils.roundCorners(Bitmap.createScaledBitmap(bmp,cache.scaleWidth,cache.scaleHeight,true), cache.roundRadius);	
		// When roundCorners gives null, the unrounded bitmap is stored under the round key and
		// delivered instead.
		if(roundBitmap == null)roundBitmap = bmp;
		cache.cacheBitmap("round_img:"+imgId,roundBitmap);
		bmp = roundBitmap;
	    }
	}
	/**回到主线程回调结果**/
	cache.mainHandler.post(new ResultTask(cache,callback,bmp));
	Log.d(ImageCache.TAG,"GetImgFromNetworkThread start,and load img-id:"+imgId+" ret:"+ret);
    }
}
