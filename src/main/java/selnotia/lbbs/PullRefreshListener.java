package selnotia.lbbs;

final class PullRefreshListener implements com.markupartist.android.widget.b {
	final LbbsFriendsPostsActivity activity;
	
	PullRefreshListener( final LbbsFriendsPostsActivity act ){
		activity = act;
	}
	
	@Override
	public final void a()
	{
		activity.pullRefreshing = true;
		activity.resetPaging();
		activity.loadPosts();
	}
		
}
