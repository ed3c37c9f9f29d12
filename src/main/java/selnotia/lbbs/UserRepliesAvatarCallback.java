/*
 * Stores a loaded avatar bitmap on a reply's PostItem as a RecycleSafeDrawable, then has the
 * reply-list activity redraw its list.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/**
 * Like UserRepliesImageCallback, but it always targets the avatar. A null post is ignored.
 */
final class UserRepliesAvatarCallback implements
    BitmapCallback {

  final LbbsUserReplyPostsActivity activity;

  PostItem post = null;

  public UserRepliesAvatarCallback(
      final LbbsUserReplyPostsActivity activity,
      final PostItem post) {
    this.activity = activity;
    this.post = post;
  }

  @Override
  public final void onBitmapLoaded(
      final Bitmap bitmap) {
    if (post != null) {
      if (bitmap == null) {
        post.avatarDrawable = null;
      } else {
        post.avatarDrawable = new RecycleSafeDrawable(
            bitmap);
      }
      // The redraw is posted to the activity's handler instead of called here, so the adapter
      // update runs on that handler's thread.
      activity.handler
          .post(new UserRepliesAvatarUpdateTask(
              this));
    }
  }
}
