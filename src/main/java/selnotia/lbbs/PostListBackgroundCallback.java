/*
 * Sets a loaded bitmap as the background of a view in the post list. Unlike
 * PostViewBackgroundCallback, it changes the view directly in the callback and does not post to a
 * handler.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class PostListBackgroundCallback implements BitmapCallback {

    final LbbsPostListActivity activity;

    View view = null;

    public PostListBackgroundCallback(LbbsPostListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null view or bitmap leaves the current background unchanged.
        if (view != null && bitmap != null) {
            RecycleSafeDrawable drawable = new RecycleSafeDrawable(bitmap);
            view.setBackgroundDrawable(drawable);
        }
    }

}
