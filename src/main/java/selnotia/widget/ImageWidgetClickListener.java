/*
 * Click listener that opens the upload widget's dialog through showDialog.
 */
package selnotia.widget;

import android.view.View;

final class ImageWidgetClickListener implements View.OnClickListener {

	final ImageUploadWidget widget;

	ImageWidgetClickListener(ImageUploadWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view){
		widget.showDialog();
	}
}
