/*
 * Click listener that retries by calling requestHotVisitors on the activity.
 */
package selnotia.lbbs;

import android.view.View;

final class HotVisitorsRetryClickListener implements View.OnClickListener {

	final LbbsHotVisitorsActivity activity;

	HotVisitorsRetryClickListener(LbbsHotVisitorsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.requestHotVisitors();
	}
}
