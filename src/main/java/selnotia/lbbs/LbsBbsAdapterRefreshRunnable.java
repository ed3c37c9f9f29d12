/*
 * Posted by LbsBbsImageLoader so the post list redraws with new images; does nothing while
 * postAdapter is still null.
 */
package selnotia.lbbs;

final class LbsBbsAdapterRefreshRunnable implements Runnable {

	final LbsBbsImageLoader loader;

	LbsBbsAdapterRefreshRunnable(LbsBbsImageLoader loader) {
		this.loader = loader;
	}

	public final void run() {
		if (loader.activity.postAdapter != null) {
			loader.activity.postAdapter.notifyDataSetChanged();
		}
	}
}
