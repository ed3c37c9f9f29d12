package selnotia.lbbs;

import com.markupartist.android.widget.b;

final class PullRefreshListener2 implements b
{
    final LbbsNetPdAddActivity activity;

    PullRefreshListener2(LbbsNetPdAddActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Sets refreshing so NetPdInfoRunnable calls listView.d() when the load finishes. Images are
     * recycled before loading.
     */
    public void a()
    {
        activity.refreshing = true;
        activity.recycleImages();
        activity.loadNextPage();
    }
}
