package selnotia.lbbs;

final class NewsRefreshTask implements Runnable {
	final NewsIconCallback owner;
	
	NewsRefreshTask(NewsIconCallback o) {
		owner = o;
	}
	
	/**
	 * Skips the redraw when the activity has no adapter yet.
	 */
	public final void run() {
		if ( owner.activity.adapter != null ) {
			owner.activity.adapter.notifyDataSetChanged();
		}
	}
}
