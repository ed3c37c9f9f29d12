package selnotia.widget;

import android.view.View;

final class ImageViewRefreshListener implements View.OnClickListener {
	final ImageViewLayout layout;

	ImageViewRefreshListener(ImageViewLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		// The shrink button: zooms the touch image out.
		layout.touchImage.zoomOut();
	}
}
