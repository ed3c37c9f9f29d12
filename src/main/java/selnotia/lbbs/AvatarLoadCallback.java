/*
 * Swaps a visitor's placeholder avatar for the loaded bitmap once it arrives, then redraws the
 * list. VisitorsListCallback.onResponse creates one of these for each parsed visitor.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.MemberItem;

final class AvatarLoadCallback
	implements BitmapCallback
{
	final VisitorsListCallback owner;
	final MemberItem post;

	AvatarLoadCallback(VisitorsListCallback visitorsListCallback, MemberItem post)
	{
		this.owner = visitorsListCallback;
		this.post = post;
	}

    public void onBitmapLoaded(Bitmap bitmap)
    {
        // A null bitmap leaves the placeholder set by VisitorsListCallback in place.
        if(bitmap != null)
        {
            post.avatarDrawable = new RecycleSafeDrawable(bitmap);
            // The adapter is null until AdapterSetupRunnable builds it, so an early load only
            // stores the drawable.
            if(owner.activity.adapter != null)
                owner.activity.adapter.notifyDataSetChanged();
        }
    }
}
