/*
 * Receives the loaded bitmap for one CircleItem and stores it as the item's icon, wrapped in a
 * RecycleSafeDrawable. It then posts a NearbyNotifyTask so the list redraws.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class NearbyIconCallback implements BitmapCallback {

	final HuashuoShequnNearbyActivity activity;

	CircleItem item;

	public NearbyIconCallback(HuashuoShequnNearbyActivity ha,
			CircleItem i) {

		activity = ha;

		item = null;

		item = i;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bm) {

		// A callback built with a null item ignores the bitmap.
		if (item == null) {
			return;
		}

		if (bm == null) {
			// A failed load (null bitmap) clears the icon, and the refresh is still posted.
			item.icon = null;
		} else {
			item.icon = new RecycleSafeDrawable(bm);
		}

		activity.handler.post(new NearbyNotifyTask(this));
	}
}
