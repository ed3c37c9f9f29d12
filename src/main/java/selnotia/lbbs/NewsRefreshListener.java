package selnotia.lbbs;

import com.markupartist.android.widget.b;

final class NewsRefreshListener implements b
{
    final LbbsNewsActivity activity;

    NewsRefreshListener(LbbsNewsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Flags a refresh so NewsLoadDone calls d(), then reloads from reset paging.
     */
    public void a()
    {
        activity.refreshing = true;
        activity.resetList();
        activity.requestNews();
    }
}
