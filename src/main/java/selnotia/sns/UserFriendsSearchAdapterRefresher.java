/*
 * Runnable posted by UserFriendsSearchAvatarCallback that redraws the search activity's adapter,
 * and skips the redraw while no adapter exists.
 */
package selnotia.sns;

final class UserFriendsSearchAdapterRefresher implements Runnable{

	final UserFriendsSearchAvatarCallback callback;
	
	UserFriendsSearchAdapterRefresher(UserFriendsSearchAvatarCallback callback){
		
		this.callback = callback;
		
	}
	
	@Override
	public final void run() {
		if ( this.callback.activity.adapter != null )
			this.callback.activity.adapter.notifyDataSetChanged();
	}
	
}
