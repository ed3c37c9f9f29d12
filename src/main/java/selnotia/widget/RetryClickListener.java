/*
 * On click, reopens the upload layout's source dialog; same action as RefreshClickListener.
 */
package selnotia.widget;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final ImageUploadLayout layout;

	RetryClickListener(ImageUploadLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		layout.showSourceDialog();
	}
}
