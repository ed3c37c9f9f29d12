/*
 * Applies a loaded icon bitmap to a hot-list item and to the ImageHolder, when either is set. A
 * null bitmap clears both images without asking for a redraw.
 */
package selnotia.pindao;

import android.graphics.Bitmap;

import selnotia.ui.ImageHolder;
import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

final class HotListIconCallback implements BitmapCallback {
	final PindaoHotListActivity activity;
	PindaoViewItem item ;
	ImageHolder imageHolder;
	
	public HotListIconCallback(PindaoHotListActivity activity, PindaoViewItem item) {
		this.activity = activity;
		this.item = null ;
		imageHolder = null;
		this.item = item ;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bmp) {
		if (bmp != null) {
			if (item != null) {
				// Each target gets its own RecycleSafeDrawable wrapping the same bitmap.
				item.image = new RecycleSafeDrawable(bmp) ;
			}
			if (imageHolder != null) {
				imageHolder.drawable = new RecycleSafeDrawable(bmp) ;
			}
			// The adapter is asked to redraw only when both the adapter and an item exist.
			if (activity.kindAdapter != null && item != null) {
				activity.kindAdapter.notifyDataSetChanged();
			}
		} else {
			if (item != null) {
				item.image = null ;
			}
			if (imageHolder != null) {
				imageHolder.drawable = null ;
			}
		}
	}
}
