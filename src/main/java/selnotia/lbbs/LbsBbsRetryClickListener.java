/*
 * Retry button handler doing the same reset-then-load as reload, without setting pullRefreshing.
 */
package selnotia.lbbs;

import android.view.View;

final class LbsBbsRetryClickListener implements View.OnClickListener {

	final LbsBbsActivity activity;

	LbsBbsRetryClickListener(LbsBbsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.resetPaging();
		activity.loadPosts();
	}
}
