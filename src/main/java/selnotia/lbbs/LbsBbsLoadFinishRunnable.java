/*
 * Runs on the handler when a page of posts arrives: parses and shows them, then hides both loading
 * views.
 */
package selnotia.lbbs;

import android.view.View;

final class LbsBbsLoadFinishRunnable implements Runnable {

	final LbsBbsActivity activity;

	LbsBbsLoadFinishRunnable(LbsBbsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.parsePosts();
		activity.showPosts();
		activity.loadingMoreView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.loading = false;
		// onRefreshComplete is called only for pull-started loads, and the flag is cleared for the
		// next load.
		if (activity.pullRefreshing) {
			activity.listView.onRefreshComplete();
		}
		activity.pullRefreshing = false;
	}
}
