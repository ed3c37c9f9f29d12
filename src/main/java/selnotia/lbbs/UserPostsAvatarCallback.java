package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/**
 * Like UserPostsImageCallback, but it always targets the avatar. A null kind is ignored.
 */
final class UserPostsAvatarCallback implements
    BitmapCallback {

  final LbbsUserPostsActivity activity;

  PostItem kind = null;

  public UserPostsAvatarCallback(
      final LbbsUserPostsActivity activity,
      final PostItem kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public final void onBitmapLoaded(
      final Bitmap bitmap) {
    if (kind != null) {
      // A null bitmap clears the avatar, so rows fall back to defaultAvatar.
      if (bitmap == null) {
        kind.avatarDrawable = null;
      } else {
        kind.avatarDrawable = new RecycleSafeDrawable(
            bitmap);
      }
      // The redraw runs later on the handler's thread.
      activity.handler
          .post(new UserPostsAvatarUpdateTask(
              this));
    }
  }
}
