package selnotia.widget;

import android.view.View;

final class ImageViewRefreshListener implements View.OnClickListener {
	final ImageViewLayout layout;

	ImageViewRefreshListener(ImageViewLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		// Calls resetImage on the touch image.
		layout.touchImage.zoomOut();
	}
}
