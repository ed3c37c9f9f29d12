package selnotia.global;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

/** Shows the loaded image, or the failure text that invites a retry; either way the load is over. */
final class ImageLoadCallback implements BitmapCallback {
	final ImageViewActivity activity;

	ImageLoadCallback(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			activity.imageView.setImageDrawable(new RecycleSafeDrawable(bitmap));
			activity.loadingArea.setVisibility(View.GONE);
			activity.imageView.setVisibility(View.VISIBLE);
		} else {
			activity.loadingView.setVisibility(View.GONE);
			activity.retInfo.setVisibility(View.VISIBLE);
		}
		activity.loading = false;
	}
}
