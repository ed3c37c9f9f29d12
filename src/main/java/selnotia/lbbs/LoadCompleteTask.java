/*
 * Finishes a page load for LbbsFriendsPostsActivity: it parses and renders the reply, hides both
 * loading indicators, clears loading so loadPosts can request again, and closes any pending pull
 * refresh.
 */
package selnotia.lbbs;

import android.view.View;

final class LoadCompleteTask implements Runnable {
	final LbbsFriendsPostsActivity activity;
	
	LoadCompleteTask( final LbbsFriendsPostsActivity act ){
		activity = act;
	}
	
	@Override
	public final void run(){
		activity.parsePosts();
		activity.showPosts();
		
		activity.loadingMoreView.setVisibility( View.GONE );
		activity.loadingView.setVisibility( View.GONE );
		
		activity.loading = false;
		if( activity.pullRefreshing ){
			activity.listView.onRefreshComplete();  
	    } 
		activity.pullRefreshing = false;
        
	}
	
}
