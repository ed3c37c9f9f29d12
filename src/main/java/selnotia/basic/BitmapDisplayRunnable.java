/*
 * Carries a downloaded bitmap, possibly null, to a BitmapCallback; ImageLoadThread posts it to the
 * activity's pendingHandler so onBitmapLoaded runs on that handler's thread instead of the
 * download thread.
 */
package selnotia.basic;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;

final class BitmapDisplayRunnable implements Runnable {

        Bitmap bitmap = null;
        
        BitmapCallback callback = null;
        final SelnotiaBaseActivity activity;

        public BitmapDisplayRunnable(SelnotiaBaseActivity activity,BitmapCallback cb,Bitmap bmp) {
            this.activity = activity;
            callback = cb;
            bitmap = bmp;
        }
        
        @Override
        public final void run() {
            // With a null callback the bitmap is dropped.
            if(callback != null){
                callback.onBitmapLoaded(bitmap);
            }
        }

    }
