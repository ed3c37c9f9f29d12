/*
 * Posted task that resets paging and reloads posts, leaving pullRefreshing unset.
 */
package selnotia.lbbs;

final class LbsBbsRefreshRunnable implements Runnable {

	final LbsBbsActivity activity;

	LbsBbsRefreshRunnable(LbsBbsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.resetPaging();
		activity.loadPosts();
	}
}
