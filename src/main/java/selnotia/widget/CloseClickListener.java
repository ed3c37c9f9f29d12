/*
 * Closes the image list dialog on click, running its full close sequence rather than a plain
 * dismiss.
 */
package selnotia.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final ImageListDialog dialog;

	CloseClickListener(ImageListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v){
		this.dialog.close();
	}
}
