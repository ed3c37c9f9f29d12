package selnotia.widget;

import android.view.View;

final class ImageViewCommentListener implements View.OnClickListener {
	final ImageViewLayout layout;

	ImageViewCommentListener(ImageViewLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		// Resets the touch image's zoom.
		layout.touchImage.zoomIn();
	}
}
