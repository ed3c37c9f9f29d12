package selnotia.pindao;

final class PindaoMemsPullListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener{
	
	final PindaoMemsActivity activity;
	
	PindaoMemsPullListener(PindaoMemsActivity act){
		activity = act;
	}

	@Override
	public final void onRefresh() {
		// The refreshing flag is set so the update task knows to call listView.onRefreshComplete() afterwards.
		activity.refreshing = true;
		activity.resetList();
		activity.loadMembers();
	}
}
