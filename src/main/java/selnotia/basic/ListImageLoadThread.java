/*
 * Background thread that loads one image through the list activity's loadImageFromUrl and hands
 * the bitmap, null on failure, straight to the callback. Unlike ImageLoadThread, no handler is
 * used, so onBitmapLoaded runs on this worker thread and any view work it does must be moved to
 * the UI thread by the callback.
 */
package selnotia.basic;

import android.graphics.Bitmap;
import android.util.Log;

import selnotia.image.BitmapCallback;

final class ListImageLoadThread extends Thread{
    
    final SelnotiaBaseListActivity activity;
    BitmapCallback callback = null;
    String imageId = null;

    public ListImageLoadThread(SelnotiaBaseListActivity activity,String imgId,final BitmapCallback cb) {
        this.activity = activity;
        imageId = imgId;
        callback = cb;
    }

    @Override
    public final void run() {
        String res = "failed";

        Log.d(SelnotiaBaseListActivity.TAG, "GetImgFromNetworkThread start,and load img-id:"+imageId);

        Bitmap bm = activity.loadImageFromUrl(imageId);

        if (bm != null) {
            res = "success";
        }
        
        // A null callback means the loaded bitmap is discarded.
        if(callback != null){
            callback.onBitmapLoaded(bm);
        }
        Log.d(SelnotiaBaseListActivity.TAG, "GetImgFromNetworkThread start,and load img-id:"+imageId+" ret:"+res);
    }
}
