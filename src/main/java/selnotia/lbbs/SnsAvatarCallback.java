package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.sns.FeedItem;

/**
 * Sets a feed item's avatar once it has loaded. A failed load leaves it unchanged, and no list
 * refresh is triggered here.
 */
final class SnsAvatarCallback implements BitmapCallback {
        final LbbsMainCardListActivity activity;
        final FeedItem owner;
        SnsAvatarCallback(LbbsMainCardListActivity activity,
                          FeedItem owner) {
            this.activity = activity;
            this.owner = owner;
        }

        @Override
        public void onBitmapLoaded(Bitmap map){
            if (map!=null) {
                owner.avatar= new RecycleSafeDrawable(map);
            }
        }
    }
