/*
 * Click handler that opens the upload dialog by calling showUploadDialog on LbbsEditActivity.
 */
package selnotia.lbbs;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
	final LbbsEditActivity activity;

	EditClickListener(LbbsEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showUploadDialog();
	}
}
