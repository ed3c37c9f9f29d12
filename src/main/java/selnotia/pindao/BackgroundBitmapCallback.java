/*
 * Sets a loaded bitmap as the given view's background, wrapped in a RecycleSafeDrawable.
 */
package selnotia.pindao;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class BackgroundBitmapCallback implements BitmapCallback {
	final PindaoHuashuoCreatorActivity activity;
	View view;

	public BackgroundBitmapCallback(PindaoHuashuoCreatorActivity activity, View view) {
		this.activity = activity;
		this.view = null;
		this.view = view;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// A null view or a failed load (null bitmap) leaves the existing background untouched.
		if (this.view != null && bitmap != null) {
			RecycleSafeDrawable d = new RecycleSafeDrawable(bitmap);
			this.view.setBackgroundDrawable(d);
		}
	}
}
