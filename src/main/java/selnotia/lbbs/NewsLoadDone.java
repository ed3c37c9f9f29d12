package selnotia.lbbs;

import android.view.View;

final class NewsLoadDone
	implements Runnable
{
	final LbbsNewsActivity activity;

	NewsLoadDone(LbbsNewsActivity activity)
	{
		this.activity = activity;
	}

    /**
     * Parses and binds the news, then clears the loading state. onRefreshComplete() runs only after a pull-to-refresh, and
     * the flag is then cleared.
     */
    public void run()
    {
        activity.loadItems();
        activity.bindList();

        activity.loadingLayout.setVisibility(View.GONE);
        activity.loading = false;
        if(activity.refreshing)
            activity.listView.onRefreshComplete();
        activity.refreshing = false;
    }
}
