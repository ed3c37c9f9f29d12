/*
 * Calls loadFriends and clears loadRunning only after that call returns.
 */
package selnotia.sns;

final class UserNetFriendsLoadTask implements Runnable {
	final UserNetFriendsActivity activity;

	UserNetFriendsLoadTask(UserNetFriendsActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run(){
		activity.loadFriends();
		activity.loadRunning=false;
	}
}
