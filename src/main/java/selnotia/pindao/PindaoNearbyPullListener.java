package selnotia.pindao;

final class PindaoNearbyPullListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener{
	
	final PindaoNearbyListActivity activity;
	
	PindaoNearbyPullListener(PindaoNearbyListActivity act){
		activity = act;
	}

	@Override
	public final void onRefresh() {
		// The flag is set before loading so the update task calls listView.onRefreshComplete() afterwards.
		activity.refreshing = true;
		activity.resetList();
		activity.loadNearby();
	}
}
