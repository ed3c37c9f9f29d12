package selnotia.global;

import android.view.View;

import selnotia.widget.TouchImageView;

final class BiggerClickListener implements View.OnClickListener {
	final ImageViewActivity activity;

	BiggerClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.imageView instanceof TouchImageView) {
			((TouchImageView) activity.imageView).zoomIn();
		}
	}
}
