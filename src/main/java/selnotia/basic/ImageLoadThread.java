/*
 * Background thread that downloads one image by id through the activity's downloadImage, then
 * posts a BitmapDisplayRunnable to pendingHandler so the callback gets the result on that
 * handler's thread. The post happens even when the download returns null, so the callback must
 * accept a null bitmap.
 */
package selnotia.basic;

import android.graphics.Bitmap;
import android.util.Log;

import selnotia.image.BitmapCallback;

final class ImageLoadThread extends Thread{
    
    final SelnotiaBaseActivity activity;
    BitmapCallback callback = null;
    String imageId = null;

    public ImageLoadThread(SelnotiaBaseActivity activity,String imgId,final BitmapCallback cb) {
        this.activity = activity;
        imageId = imgId;
        callback = cb;
    }

    @Override
    public final void run() {
        String res = "failed";

        Log.d(SelnotiaBaseActivity.TAG, "GetImgFromNetworkThread start,and load img-id:"+imageId);

        Bitmap bm = activity.downloadImage(imageId);

        // res only feeds the closing log line, reading "success" for any non-null bitmap.
        if (bm != null) {
            res = "success";
        }
        
        activity.pendingHandler.post(new BitmapDisplayRunnable(activity,callback,bm));
        Log.d(SelnotiaBaseActivity.TAG, "GetImgFromNetworkThread start,and load img-id:"+imageId+" ret:"+res);
    }
}
