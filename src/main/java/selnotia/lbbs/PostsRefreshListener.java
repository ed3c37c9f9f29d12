/*
 * Pull-to-refresh handler for the posts list: it logs the event, then sets hasPendingRefresh
 * before calling reloadData, so the flag is already true during the reload.
 */
package selnotia.lbbs;

import android.util.Log;

final class PostsRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener{
	final LbbsMainPostsActivity activity;
	PostsRefreshListener(LbbsMainPostsActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public final void onRefresh() {
		
		Log.d(LbbsMainPostsActivity.TAG, "into onRefresh!");
		
		activity.hasPendingRefresh = true;
		activity.reloadData();
	}
}
