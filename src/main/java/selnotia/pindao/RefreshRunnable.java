/*
 * Completes a page request on the UI side, then clears requesting and, for pull-to-refresh, the
 * loading flag.
 */
package selnotia.pindao;

import android.view.View;

/**
 * Hides the loading and error views, then shows the parsed page.
 */
final class RefreshRunnable implements Runnable
{
    final PindaoJiaHuashuoActivity activity;

	RefreshRunnable(PindaoJiaHuashuoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.parseList(activity.retJson);
		activity.loadingStatus.hideAll();
		activity.loadingView.setVisibility(View.GONE);
		activity.loadResultView.setVisibility(View.GONE);
		activity.showResult();
		activity.requesting=false;

		// loading is set by PullRefreshListener; when it is false, ending the pull animation is
		// skipped.
		if (activity.loading)
			activity.listView.onRefreshComplete();

		activity.loading = false;
	}
}
