/*
 * Receives a loaded bitmap and sets it, wrapped in a RecycleSafeDrawable, as the background of the
 * view given at construction. The activity is kept but not read here.
 */
package selnotia.circle;

import android.graphics.Bitmap;
import android.view.View;

public final class AvatarBackgroundCallback
    implements selnotia.image.BitmapCallback
{

    final CircleUsersActivity activity;
    View view;

    public final void onBitmapLoaded(Bitmap bitmap)
    {
        // A null view or a null bitmap leaves the background as it was.
        if(view == null || bitmap == null)
        {
            return;
        } else
        {
            view.setBackgroundDrawable(new selnotia.image.RecycleSafeDrawable(bitmap));
            return;
        }
    }

    public AvatarBackgroundCallback(CircleUsersActivity circleusersactivity, View targetView)
    {
        activity = circleusersactivity;
        view = null;
        view = targetView;
    }
}
