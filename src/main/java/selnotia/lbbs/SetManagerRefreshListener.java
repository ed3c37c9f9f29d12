/*
 * Pull-to-refresh handler: it sets refreshing so that SetManagerUpdateRunnable later calls
 * onRefreshComplete, then clears the members and searches again.
 */
package selnotia.lbbs;

final class SetManagerRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener{
	final LbbsMainMemSetManagerActivity activity;
	SetManagerRefreshListener(LbbsMainMemSetManagerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() {
		activity.refreshing = true;
		activity.resetMembers();
		activity.searchUsers();
	}
}
