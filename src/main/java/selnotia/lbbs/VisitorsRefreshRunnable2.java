/*
 * Runnable that calls refreshData and then retryLoad on the visitors activity, in that order, each
 * time it runs.
 */
package selnotia.lbbs;

final class VisitorsRefreshRunnable2 implements Runnable
{
    final LbbsUserHomeVisitorsActivity activity;
    VisitorsRefreshRunnable2( LbbsUserHomeVisitorsActivity activity )
    {
    	this.activity = activity;
    	return;
    }
    public void run()
    {
        activity.refreshData();
        activity.retryLoad();
	    return;
	}
}
