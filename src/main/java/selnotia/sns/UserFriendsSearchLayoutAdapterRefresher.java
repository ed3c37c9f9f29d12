/*
 * Runnable posted by UserFriendsSearchLayoutAvatarCallback that redraws the search layout's
 * adapter, and does nothing while the layout has no adapter.
 */
package selnotia.sns;

final class UserFriendsSearchLayoutAdapterRefresher implements Runnable{

	final UserFriendsSearchLayoutAvatarCallback callback;
	
	UserFriendsSearchLayoutAdapterRefresher(UserFriendsSearchLayoutAvatarCallback callback){
		
		this.callback = callback;
		
	}
	
	@Override
	public final void run() {
		if ( this.callback.layout.adapter != null )
			this.callback.layout.adapter.notifyDataSetChanged();
	}
	
}
