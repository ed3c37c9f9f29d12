package selnotia.pindao;

import android.view.View;

final class JiaLifeFuncUpdateTask implements Runnable{
	
	final PindaoJiaLifeFuncActivity activity;
	
	JiaLifeFuncUpdateTask(PindaoJiaLifeFuncActivity act){
		activity = act;
	}

	@Override
	public final void run() {
		// The list is rebuilt from response before the loading state is cleared.
		activity.showResult();
		activity.requesting = false;
		activity.loadingView.setVisibility(View.GONE);
	}
}
