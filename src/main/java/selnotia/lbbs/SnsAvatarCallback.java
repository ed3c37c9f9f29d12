/*
 * Bitmap-load callback that gives a feed item of the card-list activity its avatar, wrapped in a
 * RecycleSafeDrawable.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.sns.FeedItem;

final class SnsAvatarCallback implements BitmapCallback {
        final LbbsMainCardListActivity activity;
        final FeedItem feedItem;
        SnsAvatarCallback(LbbsMainCardListActivity activity,
                          FeedItem feedItem) {
            this.activity = activity;
            this.feedItem = feedItem;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap){
            // A failed load leaves the previous avatar in place; no adapter is notified here.
            if (bitmap!=null) {
                feedItem.avatar= new RecycleSafeDrawable(bitmap);
            }
        }
    }
