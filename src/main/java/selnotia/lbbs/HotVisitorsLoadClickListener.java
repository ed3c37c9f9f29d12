package selnotia.lbbs;

import android.view.View;

/**
 * Reloads the visitor data without scheduling the history save.
 */
final class HotVisitorsLoadClickListener implements View.OnClickListener {

	final LbbsHotVisitorsActivity activity;

	HotVisitorsLoadClickListener(LbbsHotVisitorsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.reloadData();
	}
}
