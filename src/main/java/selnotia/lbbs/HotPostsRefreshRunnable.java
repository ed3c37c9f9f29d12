/*
 * Runnable form of the refresh: calls refreshData and then loadPosts on the activity.
 */
package selnotia.lbbs;

final class HotPostsRefreshRunnable implements Runnable {

	final LbbsHotPostsActivity activity;

	HotPostsRefreshRunnable(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.refreshData();
		activity.loadPosts();
	}
}
