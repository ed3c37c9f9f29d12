/*
 * On click, calls showSourceDialog on the upload layout, the same action as RetryClickListener.
 */
package selnotia.widget;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final ImageUploadLayout layout;

	RefreshClickListener(ImageUploadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		layout.showSourceDialog();
	}
}
