/*
 * Bitmap callback for a shop row. When a non-null bitmap arrives and a holder exists, it wraps the
 * bitmap in a RecycleSafeDrawable, stores it in the ImageHolder2 and posts an
 * AdapterRefreshRunnable.
 */
package selnotia.basic;

import android.graphics.Bitmap;

import selnotia.adapter.ImageHolder2;
import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class ShopImageCallback implements BitmapCallback {
        
        final MsgShopActivity activity;
        
        ImageHolder2 imageHolder = null;

        public ShopImageCallback(MsgShopActivity activity,final ImageHolder2 imgH) {
            this.activity = activity;
            imageHolder = imgH;
        }
        

        @Override
        public final void onBitmapLoaded(Bitmap bm) {
            if(bm != null && imageHolder != null){
                    // do holder bitmap display
                    RecycleSafeDrawable re = new RecycleSafeDrawable(bm);
                    imageHolder.setDrawable(re);
                    // Posting to the handler moves the adapter notification onto the handler's
                    // thread, whichever thread delivered the bitmap.
                    activity.handler.post(new AdapterRefreshRunnable(this));
                    
            }
        }

    }
