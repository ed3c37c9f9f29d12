/*
 * Bitmap callback that sets a loaded bitmap, wrapped in RecycleSafeDrawable, as a view's
 * background.
 */
package selnotia.widget;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class ImageViewBackgroundCallback implements BitmapCallback {
	View view;
	final CircleInfoPopWin infoWin;

	public ImageViewBackgroundCallback(CircleInfoPopWin infoWin, View view)
	{
		this.infoWin = infoWin;
		this.view = null;
		this.view = view;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap)
	{
		// A null view or a null bitmap leaves the existing background in place.
		if ((this.view != null) && (bitmap != null)) {
			this.view.setBackgroundDrawable(new RecycleSafeDrawable(bitmap));
		}
		return;
	}
}
