package selnotia.widget;

import android.view.View;

final class ImageViewZoomOutListener implements View.OnClickListener {
	final ImageViewLayout layout;

	ImageViewZoomOutListener(ImageViewLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		// The shrink button: zooms the touch image out.
		layout.touchImage.zoomOut();
	}
}
