/*
 * Click listener that asks the activity for the hot visitors list again by calling
 * requestHotVisitors.
 */
package selnotia.lbbs;

import android.view.View;

final class HotVisitorsReloadClickListener implements View.OnClickListener {

	final LbbsHotVisitorsActivity activity;

	HotVisitorsReloadClickListener(LbbsHotVisitorsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.requestHotVisitors();
	}
}
