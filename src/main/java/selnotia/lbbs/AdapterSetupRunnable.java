package selnotia.lbbs;

/**
 * Builds the date-grouped adapter and then hands list binding to the request helper's handler.
 */
final class AdapterSetupRunnable
	implements Runnable
{
	final VisitorsListCallback owner;

	AdapterSetupRunnable(VisitorsListCallback visitorsListCallback) {
		this.owner = visitorsListCallback;
	}

    public void run()
    {
        // Grouping must come first, because the adapter is built from dtList.
        owner.activity.groupByDate();
        owner.activity.adapter = new SectionGridAdapter(owner.activity, owner.activity.dtList, owner.activity.locationHelper);
        
        // Setting the adapter on the ListView is posted to the handler, not done on the current
        // thread.
        owner.activity.requestHelper.handler.post(new ListRestoreRunnable(this));
       
    }
}
