/*
 * Receives an avatar bitmap loaded for one feed item, wraps it as that item's avatar drawable and
 * asks the feeds activity's adapter to redraw.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.sns.FeedItem;

final class FeedImageCallback implements BitmapCallback {
    final FeedsLoadCallback2 callback;
    final FeedItem feed;
    FeedImageCallback(FeedsLoadCallback2 c,FeedItem f) {
        callback = c;
        feed = f;
    }

    public void onBitmapLoaded(Bitmap bm) {
        // A null bitmap leaves the current avatar and triggers no redraw.
        if( bm != null ) {
            feed.avatar = new RecycleSafeDrawable(bm);
            // The redraw is skipped while the activity has no adapter yet.
            if( callback.activity.adapter != null )
                callback.activity.adapter.notifyDataSetChanged();
        }
    }

}
