/*
 * When a bitmap finishes loading, it is wrapped in a RecycleSafeDrawable and set as the background
 * of the view given at construction. A null view or a null bitmap leaves the background unchanged.
 */
package selnotia.circle;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class CircleInfoBackgroundCallback implements BitmapCallback {
	final CircleInfoActivity activity;
	public CircleInfoBackgroundCallback(CircleInfoActivity a, View v) {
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
