/*
 * On click, starts uploading through the upload layout's startUpload.
 */
package selnotia.widget;

import android.view.View;

final class UploadClickListener implements View.OnClickListener {
	final ImageUploadLayout layout;

	UploadClickListener(ImageUploadLayout layout) {
		this.layout = layout;
	}
	@Override
	public final void onClick(View view){
		layout.startUpload();
	}
}
