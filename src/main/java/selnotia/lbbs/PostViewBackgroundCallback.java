/*
 * Wraps a loaded bitmap in a RecycleSafeDrawable and hands it to a PostViewBackgroundTask on the
 * activity's handler, which sets it as the view's background.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class PostViewBackgroundCallback implements BitmapCallback {

    final LbbsPostViewActivity activity;

    View view = null;

    public PostViewBackgroundCallback(LbbsPostViewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (view != null && bitmap != null) {
            RecycleSafeDrawable drawable = new RecycleSafeDrawable(bitmap);
            // The view is changed in the posted task on the handler's thread, not in this
            // callback.
            activity.handler.post(new PostViewBackgroundTask(this, drawable));
        }
    }

}
