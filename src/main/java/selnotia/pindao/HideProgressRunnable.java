package selnotia.pindao;

import android.view.View;

final class HideProgressRunnable implements Runnable {
	final PindaoHuashuoCreatorActivity activity;

	HideProgressRunnable(PindaoHuashuoCreatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The create result is handled before submitted is cleared and the loading view hidden.
		activity.handleCreateResult();
		activity.submitted = false;
		activity.loadingView.setVisibility(View.GONE);
	}
}
