/*
 * Bitmap callback for the group main activity that sets a loaded bitmap as the target view's
 * background.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class SetActivityBackgroundCallbackSimple implements BitmapCallback {
  final HuashuoShequnMainActivity activity;
  View targetView = null;

  public SetActivityBackgroundCallbackSimple(
      HuashuoShequnMainActivity activity, View target) {
    this.activity = activity;
    this.targetView = target;
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    // A null view or null bitmap leaves the background unchanged. The activity field is stored but
    // not read here.
    if (targetView != null && bitmap != null) {
      RecycleSafeDrawable osd = new RecycleSafeDrawable(
          bitmap);
      targetView.setBackgroundDrawable(osd);
    }
  }
}
