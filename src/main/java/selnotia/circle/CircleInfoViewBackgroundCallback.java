/*
 * Once a bitmap loads, it is set as the background of the view passed in at construction, wrapped
 * in a RecycleSafeDrawable. Nothing changes when either the view or the bitmap is null.
 */
package selnotia.circle;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class CircleInfoViewBackgroundCallback implements BitmapCallback {
	final CircleInfoViewActivity activity;
	public CircleInfoViewBackgroundCallback(CircleInfoViewActivity a, View v) {
	  activity = a;
	  view = null;
	  view = v;
	}
	View view;
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
	if (view != null && bitmap != null) {
		view.setBackgroundDrawable(new RecycleSafeDrawable(bitmap));
	}
	}
}
