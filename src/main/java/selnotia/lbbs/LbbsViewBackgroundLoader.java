/*
 * Receives a loaded bitmap and installs it, wrapped in a RecycleSafeDrawable, as the background of
 * the view given at construction.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class LbbsViewBackgroundLoader implements BitmapCallback {

	final LbbsViewActivity activity;
	
	View view = null;

	public LbbsViewBackgroundLoader(LbbsViewActivity activity,View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onBitmapLoaded(Bitmap b) {
		// A null view or a failed load leaves the current background untouched.
		if (view == null || b == null)
			return;

		Drawable bg = new RecycleSafeDrawable(b);
		view.setBackgroundDrawable(bg);
	}

}
