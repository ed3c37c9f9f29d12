package selnotia.lbbs;

final class VisitorsRefreshRunnable
	implements Runnable
{
	final LbbsMainVisitorsActivity activity;

	VisitorsRefreshRunnable(LbbsMainVisitorsActivity activity)
	{
		this.activity = activity;
	}

    /**
     * Reloads the data, then calls scheduleRefresh so another run follows each reload.
     */
    public void run()
    {
		activity.reloadData();
		activity.scheduleRefresh();
    }
}
