package selnotia.global;

import android.view.View;

/** Tapping the failure area loads the image again. */
final class RetryClickListener implements View.OnClickListener {
	final ImageViewActivity activity;

	RetryClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.loadImage();
	}
}
