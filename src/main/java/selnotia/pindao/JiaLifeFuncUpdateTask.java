package selnotia.pindao;

import android.view.View;

final class JiaLifeFuncUpdateTask implements Runnable{
	
	final PindaoJiaLifeFuncActivity activity;
	
	JiaLifeFuncUpdateTask(PindaoJiaLifeFuncActivity act){
		activity = act;
	}

	@Override
	public final void run() {
		// Only the session and loading state change here; response is not read.
		activity.showResult();
		activity.requesting = false;
		activity.loadingView.setVisibility(View.GONE);
	}
}
