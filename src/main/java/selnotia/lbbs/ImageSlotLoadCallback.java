/*
 * Stores a loaded bitmap on a PostItem, either as its avatar when slot is 0 or as its image for
 * any other slot. It then posts an AvatarNoOpRunnable to the activity's handler. The drawable is
 * only kept on the item; this callback updates no view itself.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

// post image loading callback, slot 0 is the avatar
public final class ImageSlotLoadCallback implements BitmapCallback
{

    final LbbsUserHomeActivity activity;

    PostItem item = null;
    int slot = 0;

    public ImageSlotLoadCallback( LbbsUserHomeActivity activity, PostItem item, int slot )
    {
        this.activity = activity;

        this.item = item;
        this.slot = slot;

        return;
    }

    public final void onBitmapLoaded( Bitmap b )
    {
        // Without an item there is nowhere to store the result, so nothing is posted either.
        if ( item == null )
            return;

        // A null bitmap clears the chosen slot instead of keeping an older drawable.
        if ( b == null )
        {
            if ( slot == 0 )
                item.avatarDrawable = null;
            else
                item.imageDrawable = null;
        }
        else
        {
            RecycleSafeDrawable d = new RecycleSafeDrawable( b );

            // Slot 0 is the avatar; any other slot value writes item.imageDrawable.
            if ( slot == 0 )
                item.avatarDrawable = d;
            else
                item.imageDrawable = d;
        }

        // post with empty runnable
        activity.handler.post( new AvatarNoOpRunnable( this ) );

        return;
    }
}
