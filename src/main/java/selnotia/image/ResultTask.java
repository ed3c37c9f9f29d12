/*
 * Runnable posted to the cache's main handler that passes a download result, possibly null, to the
 * callback; with no callback it does nothing.
 */
package selnotia.image;

import android.graphics.Bitmap;

final class ResultTask implements Runnable
{
    final ImageCache cache;
    BitmapCallback callback = null;
    Bitmap bitmap = null; 
    public ResultTask(ImageCache cache,BitmapCallback callback,Bitmap bitmap){
	this.cache = cache;
	this.callback = callback;
	this.bitmap = bitmap;
    }
    @Override
    public final void run(){
	if(callback != null){
	    callback.onBitmapLoaded(bitmap);
	}
    }
}
