/*
 * Runnable that restarts the visitors list load through reloadData and then calls scheduleRefresh
 * on the same activity.
 */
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
     * Reloads the data, then calls scheduleRefresh.
     */
    public void run()
    {
		activity.reloadData();
		activity.scheduleRefresh();
    }
}
