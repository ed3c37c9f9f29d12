/*
 * Bitmap callback for one post that fills either its avatar or its picture. It then posts
 * ShequnPostListsRefreshTask to the activity handler so both post lists redraw.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.lbbs.PostItem;

public final class PostImageCallback implements BitmapCallback {
  final HuashuoShequnMainActivity activity;
  PostItem post = null;
  int index = 0;

  public PostImageCallback(HuashuoShequnMainActivity activity, PostItem post,
      int index) {
    this.activity = activity;
    this.post = post;
    this.index = index;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    if (post != null) {
      // A null bitmap clears the matching drawable instead of keeping the previous one.
      if (bitmap == null) {
        // index 0 selects the avatar, and any other index, for example 1, selects the post
        // picture.
        if (index == 0) {
          post.avatarDrawable = null;
        } else
          post.imageDrawable = null;
      } else {
        RecycleSafeDrawable osd = new RecycleSafeDrawable(
            bitmap);
        if (index == 0) {
          post.avatarDrawable = osd;
        } else
          post.imageDrawable = osd;
      }

      // A redraw is posted for a null bitmap too. It is skipped only when there is no post.
      activity.handler.post(new ShequnPostListsRefreshTask(this));
    }
  }
}
