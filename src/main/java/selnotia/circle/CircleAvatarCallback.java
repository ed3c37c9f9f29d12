/*
 * Receives a loaded bitmap for one circle list item, stores it as that item's logo, and posts a
 * MyCirclesAdapterRefreshTask to the activity's handler so the list redraws.
 */
package selnotia.circle;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

// 头像数据回调
public final class CircleAvatarCallback implements BitmapCallback {
    final MyCirclesActivity activity;
    CircleItem card = null;

    public CircleAvatarCallback(MyCirclesActivity a, CircleItem item) {
        activity = a;
        card = item;
    }

    @Override
    public void onBitmapLoaded(Bitmap b) {
        if (card != null) {
            // A null bitmap clears any earlier logo instead of keeping it.
            if (b == null) {
                card.logoDrawable = null;
            } else {
                card.logoDrawable = new RecycleSafeDrawable(b);
            }
            activity.handler.post(new MyCirclesAdapterRefreshTask(this));
        }
    }
}
