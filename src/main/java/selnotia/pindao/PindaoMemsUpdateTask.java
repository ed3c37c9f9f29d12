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
		activity.fetchSessionId();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loading = false;
		// The flag is checked before it is cleared, so d() runs only after a pull.
		if(activity.refreshing)
			activity.listView.d();		
		activity.refreshing = false;
	}
}
