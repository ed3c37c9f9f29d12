package selnotia.lbbs;

/**
 * Groups the visitors, builds the grid adapter, then refreshes it on the content view.
 */
final class HotVisitorsStartRunnable implements Runnable {

	final HotVisitorsResponseCallback owner;

	HotVisitorsStartRunnable(HotVisitorsResponseCallback owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.activity.groupVisitors();

		owner.activity.adapter = new SectionGridAdapter(
			owner.activity, owner.activity.visitorGroups, owner.activity.locationHelper);

		// The handler runs AdapterRefreshTask on the UI thread after the adapter has been assigned.
		owner.activity.statusRequester.handler.post(new AdapterRefreshTask(this));
	}
}
