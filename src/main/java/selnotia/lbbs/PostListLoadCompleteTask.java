package selnotia.lbbs;

import android.view.View;

final class PostListLoadCompleteTask implements Runnable {
    final LbbsPostListActivity activity;
    PostListLoadCompleteTask(LbbsPostListActivity host) {
        activity = host;
    }
    /**
     * Applies the result, hides both loading views and clears isLoading before any onRefreshComplete() call.
     */
    public final void run() {
        activity.applyResult();
        activity.onPostsLoaded();

        activity.loadingMoreView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.isLoading = false;

        // finish the pull-to-refresh state if this load was started by it
        if ( activity.hasPendingRefresh ) {
            activity.postListView.onRefreshComplete();
        }
        // Cleared after every load, so a later plain load does not call onRefreshComplete().
        activity.hasPendingRefresh = false;
    }
}
