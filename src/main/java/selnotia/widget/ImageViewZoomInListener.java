package selnotia.widget;

import android.view.View;

final class ImageViewZoomInListener implements View.OnClickListener {
	final ImageViewLayout layout;

	ImageViewZoomInListener(ImageViewLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		// The enlarge button: zooms the touch image in.
		layout.touchImage.zoomIn();
	}
}
