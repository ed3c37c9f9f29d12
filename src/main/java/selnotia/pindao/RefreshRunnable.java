package selnotia.pindao;

import android.view.View;

/**
 * Shows pendingItems and hides the loading, empty and error views.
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
		activity.bindItems(activity.pendingItems);
		activity.showResult();
		activity.loadingLayout.hide();
		activity.emptyView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.GONE);
		activity.refreshing=false;

		// loading is set only by a pull refresh, so only a pull ends the pull-to-refresh
		// animation.
		if (activity.loading)
			activity.listView.onRefreshComplete();

		activity.loading = false;
	}
}
