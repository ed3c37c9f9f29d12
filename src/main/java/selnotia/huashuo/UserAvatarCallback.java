/*
 * Bitmap callback for one member's avatar. It stores the drawable on the member and posts
 * AdapterRefreshTask to the handler so the member grid rebinds.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;

public final class UserAvatarCallback implements BitmapCallback {
  final HuashuoShequnMainActivity activity;
  PindaoMember user = null;

  public UserAvatarCallback(HuashuoShequnMainActivity activity,
      PindaoMember user) {
    this.activity = activity;
    this.user = user;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    if (user != null) {
      // A null bitmap clears the avatar. On the next bind, PindaoUserGridAdapter replaces it with
      // a new default drawable.
      if (bitmap == null) {
        user.avatarDrawable = null;
      } else
        user.avatarDrawable = new RecycleSafeDrawable(bitmap);

      // The redraw goes through the handler and is posted for a null bitmap too. It is skipped
      // only when there is no member.
      activity.handler.post(new AdapterRefreshTask(this));
    }
  }
}
