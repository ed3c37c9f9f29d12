/*
 * Pull-to-refresh handler that marks the reload as a refresh, so PindaoTjUpdateTask later ends the
 * pull animation. It then clears the list and loads a page.
 */
package selnotia.pindao;

final class PindaoTjRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
	final PindaoTjActivity activity;

	PindaoTjRefreshListener(PindaoTjActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.isRefreshPage = true;
		activity.resetList();
		activity.loadPage();
	}
}
