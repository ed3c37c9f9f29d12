package selnotia.lbbs;

import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;

final class NewsRefreshListener implements OnRefreshListener
{
    final LbbsNewsActivity activity;

    NewsRefreshListener(LbbsNewsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Flags a refresh so NewsLoadDone calls onRefreshComplete(), then reloads from reset paging.
     */
    public void onRefresh()
    {
        activity.refreshing = true;
        activity.resetList();
        activity.requestNews();
    }
}
