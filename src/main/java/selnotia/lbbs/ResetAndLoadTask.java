/*
 * Restarts the friends post list from its first page.
 */
package selnotia.lbbs;

final class ResetAndLoadTask implements Runnable {
	final LbbsFriendsPostsActivity activity;
	
	ResetAndLoadTask( final LbbsFriendsPostsActivity act ){
		activity = act;
	}
	
	@Override
	public final void run(){
		activity.resetPaging();
		activity.loadPosts();
	}
	
}
