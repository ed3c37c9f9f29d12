/*
 * Submit click handler: submitEdit runs only when checkLogin returns true, otherwise the click
 * does nothing here.
 */
package selnotia.lbbs;

import android.view.View;

final class LbbsEditSubmitClickListener implements View.OnClickListener {

	final LbbsEditActivity activity;

	LbbsEditSubmitClickListener(LbbsEditActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.checkLogin()) {
			activity.submitEdit();
		}
	}
}
