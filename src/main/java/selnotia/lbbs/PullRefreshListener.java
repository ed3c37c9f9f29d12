/*
 * A pull gesture sets pullRefreshing so the load's completion closes the header, then reloads the
 * list from page 0.
 */
package selnotia.lbbs;

final class PullRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
	final LbbsFriendsPostsActivity activity;
	
	PullRefreshListener( final LbbsFriendsPostsActivity act ){
		activity = act;
	}
	
	@Override
	public final void onRefresh()
	{
		activity.pullRefreshing = true;
		activity.resetPaging();
		activity.loadPosts();
	}
		
}
