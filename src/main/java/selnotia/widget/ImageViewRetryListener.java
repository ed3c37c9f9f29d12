/*
 * On click, calls loadImage on the layout to load its image again.
 */
package selnotia.widget;

import android.view.View;

final class ImageViewRetryListener implements View.OnClickListener {

	final ImageViewLayout layout;

	ImageViewRetryListener(ImageViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		layout.loadImage();
	}
}
