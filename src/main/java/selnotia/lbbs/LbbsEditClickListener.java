/*
 * Click handler that only asks the edit activity to run requestRecommend.
 */
package selnotia.lbbs;

import android.view.View;

final class LbbsEditClickListener implements View.OnClickListener {

	final LbbsEditActivity activity;

	LbbsEditClickListener(LbbsEditActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.requestRecommend();
	}
}
