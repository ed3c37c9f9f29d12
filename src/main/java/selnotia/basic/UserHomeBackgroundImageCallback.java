/*
 * Sets a loaded bitmap, wrapped in a RecycleSafeDrawable, as the background of the view given at
 * construction.
 */
package selnotia.basic;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class UserHomeBackgroundImageCallback implements BitmapCallback {
    final UserHomeActivity activity;

    View v = null;

    public UserHomeBackgroundImageCallback(UserHomeActivity activity, View v) {
        this.activity = activity;

        this.v = v;
    }
    
    @Override
    public final void onBitmapLoaded(Bitmap b) {
        // A null view or a null bitmap skips the update and leaves the current background in
        // place.
        if (v != null && b != null) {
            RecycleSafeDrawable d = new RecycleSafeDrawable(b);
            v.setBackgroundDrawable(d);
        }
    }

}
