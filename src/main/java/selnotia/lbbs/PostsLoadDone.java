package selnotia.lbbs;

import android.view.View;

final class PostsLoadDone implements Runnable
{
    final LbbsMainPostsActivity activity;

    PostsLoadDone(LbbsMainPostsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Processes the stored result, then resets the loading UI and flags.
     */
    public void run()
    {
        activity.parseResult();
        activity.handleResult();

        // Clearing loading lets the next page request start.
        activity.loadingView.setVisibility(View.GONE);
        activity.loading = false;
        // onRefreshComplete() is called only when a refresh was pending, and the flag is then cleared for the next
        // pull.
        if (activity.hasPendingRefresh)
            activity.listView.onRefreshComplete();
        activity.hasPendingRefresh = false;

        activity.loadingStatus.hideAll();
    }
}
