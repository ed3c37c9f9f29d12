package selnotia.pindao;

final class PindaoNearbyPullListener implements com.markupartist.android.widget.b{
	
	final PindaoNearbyListActivity activity;
	
	PindaoNearbyPullListener(PindaoNearbyListActivity act){
		activity = act;
	}

	@Override
	public final void a() {
		// The flag is set before loading so the update task calls listView.d() afterwards.
		activity.refreshing = true;
		activity.recycleImages();
		activity.loadNearby();
	}
}
