/*
 * Receives a loaded bitmap, wraps it in a RecycleSafeDrawable and posts a BackgroundSetter to the
 * activity's handler, so the view's background is set on the handler's thread.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class BackgroundImageCallback2 implements BitmapCallback {
	View view;
	final LbbsUserPageActivity activity;

        public BackgroundImageCallback2(LbbsUserPageActivity activity, View v) {
		this.activity = activity;
                view = v;
        }

        @Override
        public void onBitmapLoaded(Bitmap bmp) {
                // If either the view or the bitmap is null, the background stays unchanged and
                // nothing is posted.
                if (!(view == null || bmp == null)) {
                        RecycleSafeDrawable drable = new RecycleSafeDrawable(bmp);
			activity.handler.post(new BackgroundSetter(this, drable));
                }
        }
}
