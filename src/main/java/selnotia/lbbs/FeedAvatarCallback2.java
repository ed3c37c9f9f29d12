/*
 * Replaces a feed item's avatar with the loaded bitmap and, when the feed adapter exists,
 * refreshes the list so that the new avatar shows.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.sns.FeedItem;

final class FeedAvatarCallback2 implements BitmapCallback {
    final FeedListCallback parent;
    final FeedItem feed;

    FeedAvatarCallback2(FeedListCallback p, FeedItem f) {
        parent = p;
        feed = f;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        // A null bitmap keeps the avatar that was set when the item was built.
        if (bmp != null) {
            feed.avatar = new RecycleSafeDrawable(bmp);
            if (parent.activity.feedAdapter != null) {
                parent.activity.feedAdapter.notifyDataSetChanged();
            }
        }
    }
}
