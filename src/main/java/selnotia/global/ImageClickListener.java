package selnotia.global;

import android.view.View;

/** Tapping the image shows or hides the zoom, download and exit buttons. */
final class ImageClickListener implements View.OnClickListener {
	final ImageViewActivity activity;

	ImageClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int v = activity.exitButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		activity.exitButton.setVisibility(v);
		activity.biggerButton.setVisibility(v);
		activity.smallerButton.setVisibility(v);
		activity.downloadButton.setVisibility(v);
	}
}
