package selnotia.sns;

import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;

/**
 * Pull to refresh of the feeds list; UserFeedsCallback ends the pull when the reply is shown.
 */
final class FeedsPullRefreshListener implements OnRefreshListener {
	final UserFeedsActivity activity;

	FeedsPullRefreshListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		// loadingMore makes loadMore ask for the feeds newer than the first one shown.
		activity.loadingMore = true;
		activity.loadMore();
	}
}
