package selnotia.sns;

final class UserFriendsAdapterRefresher implements Runnable{

	final UserFriendsAvatarCallback callback;
	
	UserFriendsAdapterRefresher(UserFriendsAvatarCallback callback){
		
		this.callback = callback;
		
	}
	
	@Override
	public final void run() {
		// adapter is null before the first successful result and again after onResponse drops it.
		if ( this.callback.listView.adapter != null )
			this.callback.listView.adapter.notifyDataSetChanged();
	}
	
}
