/*
 * Finishes a member load on the handler's thread: it appends the members, handles the search
 * result and clears the loading state. refreshing is read before it is cleared, so only a
 * pull-to-refresh gets onRefreshComplete.
 */
package selnotia.lbbs;

import android.view.View;

final class SetManagerUpdateRunnable implements Runnable{
	final LbbsMainMemSetManagerActivity activity;
	SetManagerUpdateRunnable(LbbsMainMemSetManagerActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void run() {
		activity.appendMembers();
		activity.handleSearchResult();
		activity.loading = false;
		activity.loadingLayout.setVisibility(View.GONE);
		if(activity.refreshing)
		{
			activity.listView.onRefreshComplete();
		}
		activity.refreshing = false;
	}
}
