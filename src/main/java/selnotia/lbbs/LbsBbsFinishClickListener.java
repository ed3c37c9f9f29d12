/*
 * Click handler that closes the post list screen by calling finish on the activity.
 */
package selnotia.lbbs;

import android.view.View;

final class LbsBbsFinishClickListener implements View.OnClickListener {

	final LbsBbsActivity activity;

	LbsBbsFinishClickListener(LbsBbsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
