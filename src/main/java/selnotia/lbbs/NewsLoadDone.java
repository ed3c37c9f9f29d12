package selnotia.lbbs;

final class NewsLoadDone
	implements Runnable
{
	final LbbsNewsActivity activity;

	NewsLoadDone(LbbsNewsActivity activity)
	{
		this.activity = activity;
	}

    /**
     * Binds the news, then clears the loading state. d() runs only after a pull-to-refresh, and
     * the flag is then cleared.
     */
    public void run()
    {
        activity.bindNews();
        activity.fetchSessionId();

        activity.loadingView.setVisibility(8);
        activity.loading = false;
        if(activity.refreshing)
            activity.listView.d();
        activity.refreshing = false;
    }
}
