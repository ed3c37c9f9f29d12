/*
 * Stores a loaded avatar on a CircleItem as its icon, then posts NotifyAdapterRunnable3 to
 * userInfoRequest's handler. That runnable refreshes shequnAdapter, so the grid redraws.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.huashuo.CircleItem;
import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

// user avatar loading callback
public final class MemberImageLoadCallback implements BitmapCallback
{

    final LbbsUserHomeActivity activity;

    CircleItem item = null;

    public MemberImageLoadCallback(LbbsUserHomeActivity activity, CircleItem item)
    {
        this.activity = activity;

        this.item = item;

        return;
    }

    public final void onBitmapLoaded(Bitmap b)
    {
        if(item==null)
            return;

        // A null bitmap sets icon to null, and MemberGridAdapter3 then shows its default bitmap
        // for that item.
        if(b==null)
        {
        	item.icon = null;
        }
        else
        {
        	RecycleSafeDrawable d = new RecycleSafeDrawable( b );
        	item.icon = d;
        }
        
        activity.userInfoRequest.handler.post(new NotifyAdapterRunnable3(this));

        return;
    }
}
