/*
 * Stores a loaded avatar on one member as a RecycleSafeDrawable and posts AvatarRefreshRunnable,
 * so the list is redrawn through the activity's handler.
 */
package selnotia.circle;

import android.graphics.Bitmap;

import selnotia.image.RecycleSafeDrawable;
import selnotia.model.CircleMember;

public final class UserAvatarCallback
    implements selnotia.image.BitmapCallback
{

    final CircleUsersActivity activity;
    CircleMember user;

    public final void onBitmapLoaded(Bitmap bitmap)
    {
        if(user == null)
            return;
        // A null bitmap keeps the old avatar, but the refresh is still posted.
        if(bitmap != null)
            user.avatar = new RecycleSafeDrawable(bitmap);
        activity.handler.post(new AvatarRefreshRunnable(this));
    }

    public UserAvatarCallback(CircleUsersActivity circleusersactivity, CircleMember circlemember)
    {
        activity = circleusersactivity;
        user = null;
        user = circlemember;
    }
}
