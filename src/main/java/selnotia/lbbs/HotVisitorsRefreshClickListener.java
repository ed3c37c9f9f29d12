/*
 * Click listener that calls requestHotVisitors on the activity and does nothing else.
 */
package selnotia.lbbs;

import android.view.View;

final class HotVisitorsRefreshClickListener implements View.OnClickListener {

	final LbbsHotVisitorsActivity activity;

	HotVisitorsRefreshClickListener(LbbsHotVisitorsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.requestHotVisitors();
	}
}
