package selnotia.lbbs;

final class SetManagerRefreshListener implements com.markupartist.android.widget.b{
	final LbbsMainMemSetManagerActivity activity;
	SetManagerRefreshListener(LbbsMainMemSetManagerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void a() {
		// Marks this as a pull refresh so the update runnable completes the refresh header.
		activity.refreshing = true;
		activity.recycleImages();
		activity.searchUsers();
	}
}
