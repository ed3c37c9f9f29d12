/*
 * On Back key-down, dismisses the loading popup and shuts the uploader down; returning false still
 * lets the view handle the key normally.
 */
package selnotia.widget;

import android.view.KeyEvent;
import android.view.View;

final class UploadKeyListener implements View.OnKeyListener {

	final ImageUploadLayout layout;

	UploadKeyListener(ImageUploadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event){
		if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ){
			layout.loadingPopup.dismiss();
			layout.uploader.shutdown();
		}

		return false;
	}
}
