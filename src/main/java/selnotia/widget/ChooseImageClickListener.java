/*
 * Opens the user's image popup; a chosen image is handled by ImageChosenCallback, which reads this
 * listener's layout.
 */
package selnotia.widget;

import android.view.View;

final class ChooseImageClickListener implements View.OnClickListener {
	final ImageUploadLayout layout;

	ChooseImageClickListener(ImageUploadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		UserImagePopup popup = new UserImagePopup(layout.context);
		popup.show(new ImageChosenCallback(this));
	}
}
