/*
 * On click, calls show on the image list dialog, which just logs and shows it.
 */
package selnotia.widget;

import android.view.View;

final class ShowClickListener implements View.OnClickListener {

	final ImageListDialog dialog;

	ShowClickListener(ImageListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v){
		this.dialog.show();
	}
}
