/*
 * Stores a loaded avatar on its CircleMessage and then posts CircleMsgAdapterRefresh so the rows
 * redraw. A null bitmap leaves the avatar unchanged but still redraws, and a null message does
 * nothing.
 */
package selnotia.circle;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class CircleMsgAvatarCallback implements BitmapCallback {
  final CircleMsgActivity activity;
  public CircleMsgAvatarCallback(CircleMsgActivity a, CircleMessage m) {
	activity = a;
    message = null;
    message = m;
  }
  CircleMessage message;
  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    if (message != null) {
      if (bitmap != null) {
        message.avatar = new RecycleSafeDrawable(bitmap);
      }
      activity.handler.post(new CircleMsgAdapterRefresh(this));
    }
  }
}
