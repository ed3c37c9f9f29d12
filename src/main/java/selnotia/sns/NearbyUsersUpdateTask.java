package selnotia.sns;

import android.view.View;

final class NearbyUsersUpdateTask implements Runnable {
	final NearbyUsersActivity activity;

	NearbyUsersUpdateTask(NearbyUsersActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run(){
		
		// Parses the response first, then shows it and clears the loading state.
		activity.parseResponse();
		activity.showResponse();
		activity.loadingView.setVisibility(View.GONE);
		activity.loading=false;
		activity.scrollLoading=false;
	}
}
