package selnotia.pindao;

final class PindaoMemsPullListener implements com.markupartist.android.widget.b{
	
	final PindaoMemsActivity activity;
	
	PindaoMemsPullListener(PindaoMemsActivity act){
		activity = act;
	}

	@Override
	public final void a() {
		// The refreshing flag is set so the update task knows to call listView.d() afterwards.
		activity.refreshing = true;
		activity.recycleImages();
		activity.loadMembers();
	}
}
