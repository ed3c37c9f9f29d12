package selnotia.huashuo;

final class NotifyListTask implements Runnable {
	
	final FeedImageCallback ref;
	
	NotifyListTask(FeedImageCallback ref) {
		this.ref = ref;
	}

	@Override
	public final void run() {
		// Skipped while the circle adapter is null; the image stays on the item.
		if( ref.activity.circleAdapter != null ) {
			ref.activity.circleAdapter.notifyDataSetChanged();
		}
	}
}
