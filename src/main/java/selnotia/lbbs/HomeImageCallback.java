/*
 * Sets a loaded bitmap as one feed item's avatar on the user home screen. Unlike FeedImageCallback
 * it triggers no list redraw, and a null bitmap leaves the avatar unchanged.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.sns.FeedItem;

final class HomeImageCallback implements BitmapCallback {
    final FeedItem feed;
    final LbbsUserHomeActivity activity;
    HomeImageCallback(LbbsUserHomeActivity a, FeedItem f) {
        activity = a;
        feed = f;        
    }

    public void onBitmapLoaded(Bitmap bm) {
        if( bm != null ) {
            feed.avatar = new RecycleSafeDrawable(bm);
        }
    }
}
