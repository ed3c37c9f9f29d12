/*
 * Receives a bitmap for one PostItem and stores it in one of two drawable fields, chosen by slot.
 * It then posts NotifyAdapterRunnable to the activity's handler so the list redraws.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class BitmapLoadCallback2
    implements BitmapCallback
{
    final LbbsMainPostsActivity activity;

    public BitmapLoadCallback2(LbbsMainPostsActivity activity, PostItem postitem, int i)
    {
        this.activity = activity;
        item = postitem;
        slot = i;
    }

    public void onBitmapLoaded(Bitmap bitmap)
    {
        if(item != null)
        {
            if(bitmap == null)
            {
                // slot 0 means the avatar and any other value means the post image, so a failed
                // load clears that one field.
                if(slot == 0)
                    item.avatarDrawable = null;
                else
                    item.imageDrawable = null;
            } else
            {
                selnotia.image.RecycleSafeDrawable recyclesafedrawable = new RecycleSafeDrawable(bitmap);
                if(slot == 0)
                    item.avatarDrawable = recyclesafedrawable;
                else
                    item.imageDrawable = recyclesafedrawable;
            }
            // The redraw is posted to the handler rather than called directly, and it also runs
            // when the load failed.
            activity.handler.post(new NotifyAdapterRunnable(this));
        }
    }

    PostItem item;
    int slot;
}
