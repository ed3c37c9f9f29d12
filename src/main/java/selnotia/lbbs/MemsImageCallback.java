/*
 * Image callback for one member: a non-null bitmap replaces that member's avatar drawable and asks
 * activity.adapter to redraw, which is skipped while adapter is null. A null bitmap keeps the
 * current drawable, such as the default set in MemsFetchCallback.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.MemberItem;

final class MemsImageCallback  implements BitmapCallback{
	final MemsFetchCallback owner;
	final MemberItem item;
	
	MemsImageCallback(MemsFetchCallback owner,MemberItem item)
	{
		this.owner = owner;
		this.item = item;
	}
	
	
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if(bitmap != null)
		{
			item.avatarDrawable = new RecycleSafeDrawable(bitmap);
			
			if(owner.activity.adapter != null)
			{
				owner.activity.adapter.notifyDataSetChanged();
			}
		}

	}
	
}
