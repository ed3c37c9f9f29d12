package selnotia.pindao;

import com.markupartist.android.widget.PullToRefreshListView;

/**
 * Sets loading so RefreshRunnable ends the pull animation, then resets the list before reloading.
 */
final class PullRefreshListener implements PullToRefreshListView.OnRefreshListener
{
	final PindaoJiaHuashuoActivity activity;

	PullRefreshListener(PindaoJiaHuashuoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onRefresh()
	{
		activity.loading = true;
		activity.resetList();
		activity.loadPage();
	}
}
