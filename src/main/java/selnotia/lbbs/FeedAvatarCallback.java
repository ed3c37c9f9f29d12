/*
 * Stores a loaded avatar bitmap on one feed item and asks the main activity's feed adapter to
 * redraw.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import selnotia.image.BitmapCallback;
import selnotia.sns.FeedItem;

final class FeedAvatarCallback implements BitmapCallback {
    final MainFeedLoadListener owner;
    final FeedItem post;

    FeedAvatarCallback(MainFeedLoadListener mainFeedLoadListener, FeedItem feedItem) {
        this.owner = mainFeedLoadListener;
        this.post = feedItem;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap leaves the item's current avatar in place and triggers no redraw.
        if (bitmap != null) {
            this.post.avatar = new BitmapDrawable(bitmap);
            // fpAdapter may still be null; the redraw is then skipped.
            if (this.owner.activity.fpAdapter != null) {
                this.owner.activity.fpAdapter.notifyDataSetChanged();
            }
        }
    }
}
