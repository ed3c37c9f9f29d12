/*
 * Stores a loaded channel picture as a RecycleSafeDrawable on the channel item, and on the holder
 * if one is set. It refreshes the adapter only when a channel is present.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.ui.ImageHolder;
import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoViewItem;

final class ChannelImageCallback
	implements BitmapCallback
{
    final LbbsNetPdAddActivity activity;

    public ChannelImageCallback(LbbsNetPdAddActivity activity, PindaoViewItem pindaoviewitem)
    {
        this.activity = activity;
        // holder starts as null; only a holder assigned after construction receives the drawable.
        holder = null;
        channel = pindaoviewitem;
    }

    public void onBitmapLoaded(Bitmap bitmap)
    {
        if(bitmap != null)
        {
            // channel and holder each get their own RecycleSafeDrawable wrapping the same bitmap.
            if(channel != null)
                channel.image = new RecycleSafeDrawable(bitmap);
            if(holder != null)
                holder.drawable = new RecycleSafeDrawable(bitmap);
            if(activity.adapter != null && channel != null)
                activity.adapter.notifyDataSetChanged();
        } else
        {
            // On a failed load both images are cleared, but the adapter is not notified.
            if(channel != null)
                channel.image = null;
            if(holder != null)
                holder.drawable = null;
        }
    }

    PindaoViewItem channel;
    ImageHolder holder;
}
