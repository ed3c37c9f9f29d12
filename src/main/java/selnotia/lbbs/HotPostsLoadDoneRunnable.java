/*
 * Clears the hot posts screen's loading state: resets load state, hides the footer and the empty
 * view, clears the loading flag, and finishes a pull refresh only if one was running.
 */
package selnotia.lbbs;

import android.view.View;

final class HotPostsLoadDoneRunnable implements Runnable {

	final LbbsHotPostsActivity activity;

	HotPostsLoadDoneRunnable(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.resetLoadState();
		activity.hideLoadingFooter();
		activity.loadingFooter.setVisibility(View.GONE);
		activity.emptyView.setVisibility(View.GONE);
		activity.loading = false;
		// onRefreshComplete is called only when pullRefreshing was set, as
		// HotPostsLoadMoreListener does.
		if (activity.pullRefreshing) {
			activity.listView.onRefreshComplete();
		}
		activity.pullRefreshing = false;
	}
}
