/*
 * Finishes a last posts load: it parses and handles the response, hides the loading and footer
 * views, and clears the requesting flag.
 */
package selnotia.lbbs;

import android.view.View;

final class LastPostsLoadDone implements Runnable {
    final LbbsLastPostsActivity activity;

    LastPostsLoadDone(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.parsePosts();
        activity.handleResponse();
        activity.loadingView.setVisibility(View.GONE);
        activity.footer.setVisibility(View.GONE);
        activity.requesting = false;
        // onRefreshComplete runs only for loads started by pull to refresh, and the flag is
        // cleared afterwards in either case.
        if (activity.pullRefreshing) {
            activity.listView.onRefreshComplete();
        }
        activity.pullRefreshing = false;
    }
}
