package selnotia.global;

import android.view.View;

import selnotia.widget.TouchImageView;

final class SmallerClickListener implements View.OnClickListener {
	final ImageViewActivity activity;

	SmallerClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.imageView instanceof TouchImageView) {
			((TouchImageView) activity.imageView).zoomOut();
		}
	}
}
