package selnotia.sns;

import org.json.JSONObject;

/**
 * Shows the cached first page of the feeds screen, then asks the server: for the feeds newer than
 * the cached ones, or for the first page when nothing is cached.
 */
final class FeedCacheLoader implements Runnable {
	final UserFeedsActivity activity;

	FeedCacheLoader(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final JSONObject cached = activity.loadCachedFeeds();
		if (cached != null) {
			activity.cachedJson = cached;
			activity.feedsCallback.onResponse(cached);
			activity.feedsCallback.onRequestEnd(cached);
			activity.loadingMore = activity.feeds != null && activity.feeds.size() > 0;
		}
		activity.loadMore();
	}
}
