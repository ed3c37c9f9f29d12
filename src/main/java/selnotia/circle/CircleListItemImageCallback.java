/*
 * Handles a loaded logo for one CircleItem. A bitmap becomes the item's logoDrawable and a null
 * bitmap clears it.
 */
package selnotia.circle;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class CircleListItemImageCallback implements BitmapCallback {
  final CircleListActivity activity;
  public CircleListItemImageCallback(CircleListActivity a, CircleItem i) {
	activity = a;
    item = null;
    item = i;
  }
  CircleItem item;
  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    if (item != null) {
      if (bitmap == null) {
        item.logoDrawable = null;
      } else {
        item.logoDrawable = new RecycleSafeDrawable(bitmap);
      }
      // The refresh is posted to the handler so the adapter redraws on the handler's thread, not
      // on the loader's.
      activity.handler.post(new CircleListAdapterRefresh(this));
    }
  }
}
