package selnotia.sns;

import selnotia.lbbs.SectionGridAdapter;

/**
 * Groups the nearby users by distance and builds the grid adapter off the UI thread, then sets it
 * on the list, with the footer's read-more while pages remain, on the activity's handler.
 */
final class NearbyRefreshTask implements Runnable {
	final NearbyUsersActivity activity;
	SectionGridAdapter adapter;

	NearbyRefreshTask(NearbyUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (adapter == null) {
			activity.buildDistanceGroups();
			adapter = new SectionGridAdapter(activity, activity.distanceGroups, activity.locator);
			activity.handler.post(this);
			return;
		}
		activity.adapter = adapter;
		activity.listView.setAdapter(adapter);
		if (activity.page != -2) {
			activity.footerStatus.showReadMore();
		} else {
			activity.footerStatus.hideAll();
		}
	}
}
