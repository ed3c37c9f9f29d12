/*
 * Sets a loaded bitmap as a view's background, wrapped in a RecycleSafeDrawable.
 */
package selnotia.huashuo;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class BackgroundBitmapCallback implements BitmapCallback {

	final HuashuoViewMenuActivity activity;
	View view;


	public BackgroundBitmapCallback(final HuashuoViewMenuActivity activity, final View view) {
		super();

		this.activity = activity;
		this.view = null;
		this.view = view;
	}


	@Override
	public final void onBitmapLoaded(final Bitmap bitmap) {
		// If the bitmap or the view is null, the current background is left as it is.
		if (view != null && bitmap != null) {
			RecycleSafeDrawable bkgDrawable = new RecycleSafeDrawable(bitmap);
			view.setBackgroundDrawable(bkgDrawable);
		}
	}
}
