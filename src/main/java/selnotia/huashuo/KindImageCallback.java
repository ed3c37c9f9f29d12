package selnotia.huashuo;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.GridView;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/**
 * Puts a loaded channel picture on its tile and redraws the channel grids.
 */
final class KindImageCallback implements BitmapCallback, Runnable {
	final HuashuoMainActivity activity;
	final KindInfo item;

	KindImageCallback(HuashuoMainActivity activity, KindInfo item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (item == null || bitmap == null)
			return;
		item.image = new RecycleSafeDrawable(bitmap);
		activity.loader.handler.post(this);
	}

	@Override
	public final void run() {
		GridView[] grids = { activity.pindaoHotGrid, activity.pindaoTjGrid,
				activity.pindaoLastGrid, activity.pindaoNearbyGrid };
		for (int i = 0; i < grids.length; i++) {
			if (grids[i] != null && grids[i].getAdapter() instanceof BaseAdapter)
				((BaseAdapter) grids[i].getAdapter()).notifyDataSetChanged();
		}
	}
}
