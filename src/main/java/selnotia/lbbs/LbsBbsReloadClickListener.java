/*
 * Reload button handler: paging is reset before loadPosts, so the load starts from the reset
 * state.
 */
package selnotia.lbbs;

import android.view.View;

final class LbsBbsReloadClickListener implements View.OnClickListener {

	final LbsBbsActivity activity;

	LbsBbsReloadClickListener(LbsBbsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.resetPaging();
		activity.loadPosts();
	}
}
