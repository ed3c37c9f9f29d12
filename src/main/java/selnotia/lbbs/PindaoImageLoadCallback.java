/*
 * Stores a loaded bitmap as a PindaoMember's avatarDrawable, then posts a PindaoNoOpRunnable to
 * the activity's handler. No adapter is notified, so PindaoGridAdapter shows the new avatar only
 * when it next binds that member.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;

// user avatar loading callback
public final class PindaoImageLoadCallback implements BitmapCallback
{

    final LbbsUserHomeActivity activity;

    PindaoMember item = null;

    public PindaoImageLoadCallback(LbbsUserHomeActivity activity, PindaoMember item)
    {
        this.activity = activity;

        this.item = item;

        return;
    }

    public final void onBitmapLoaded(Bitmap b)
    {
        if(item==null)
            return;

        // A null bitmap clears the avatar, and PindaoGridAdapter puts its default drawable in its
        // place on the next bind.
        if(b==null)
        {
            item.avatarDrawable = null;
        }
        else
        {
            item.avatarDrawable = new RecycleSafeDrawable( b );
        }
        
        activity.handler.post(new PindaoNoOpRunnable(this));

        return;
    }
}
