package selnotia.pindao;

import android.view.View;

final class PindaoNearbyUpdateTask implements Runnable{
	
	final PindaoNearbyListActivity activity;
	
	PindaoNearbyUpdateTask(PindaoNearbyListActivity act){
		activity = act;
	}
	@Override
	public final void run() {
		// The response is processed first, and then every loading indicator is hidden.
		activity.onJsonLoaded(activity.result);
		activity.showResult();
		activity.loadingStatus.hideAll();
		activity.loadingView.setVisibility(View.GONE);
		activity.loadingMoreView.setVisibility(View.GONE);
		activity.loading = false;
		// The flag is checked before it is cleared, so onRefreshComplete() runs only after a pull.
		if(activity.refreshing)
			activity.listView.onRefreshComplete();		
		activity.refreshing = false;
	}
}
