package selnotia.huashuo;


/**
 * Pull to refresh: reloads the feeds from the first page.
 */
final class FeedsRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
	final HuashuoNearbyFeedsActivity activity;

	FeedsRefreshListener(HuashuoNearbyFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.loadingMore = true;
		activity.reloadNetData();
	}
}
