/*
 * Bitmap-load callback for related-channel rows: it replaces a NewsItem's icon with the loaded
 * image and notifies cachedAdapter so the list redraws.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import selnotia.image.BitmapCallback;

final class ItemImageCallback2 implements BitmapCallback {
        final LbbsMainActivity activity;
        NewsItem item = null;

        public ItemImageCallback2(LbbsMainActivity activity, NewsItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            // A failed load keeps the icon set when the row was built; the adapter is notified
            // directly, not through the handler.
            if (bitmap == null || item == null)
                return;
            BitmapDrawable bd = new BitmapDrawable(bitmap);

            item.icon = bd;
            if (activity.cachedAdapter != null) {
                activity.cachedAdapter.notifyDataSetChanged();
            }
        }
    }
