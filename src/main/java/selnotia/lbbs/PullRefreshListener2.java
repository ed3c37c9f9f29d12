package selnotia.lbbs;

import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;

final class PullRefreshListener2 implements OnRefreshListener
{
    final LbbsNetPdAddActivity activity;

    PullRefreshListener2(LbbsNetPdAddActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Sets refreshing so NetPdInfoRunnable calls listView.onRefreshComplete() when the load finishes. Images are
     * recycled before loading.
     */
    public void onRefresh()
    {
        activity.refreshing = true;
        activity.resetList();
        activity.loadNextPage();
    }
}
