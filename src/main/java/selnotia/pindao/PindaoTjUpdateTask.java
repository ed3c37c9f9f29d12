package selnotia.pindao;

import android.view.View;

final class PindaoTjUpdateTask implements Runnable {
	final PindaoTjActivity activity;

	PindaoTjUpdateTask(PindaoTjActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.onJsonLoaded(activity.response);
		activity.fetchSessionId();
		activity.loadingLayout.c();
		activity.loadingView.setVisibility(View.GONE);
		activity.loading = false;
		if (activity.refreshing) {
			activity.listView.d();
		}
		activity.refreshing = false;
	}
}
