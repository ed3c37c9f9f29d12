package selnotia.pindao;

import android.view.View;

final class PindaoMemsUpdateTask implements Runnable{
	
	final PindaoMemsActivity activity;
	
	PindaoMemsUpdateTask(PindaoMemsActivity act){
		activity = act;
	}

	@Override
	public final void run() {
		// Members are parsed before the loading layout is hidden.
		activity.parseMembers();
		activity.showResult();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loading = false;
		// The flag is checked before it is cleared, so onRefreshComplete() runs only after a pull.
		if(activity.refreshing)
			activity.listView.onRefreshComplete();		
		activity.refreshing = false;
	}
}
