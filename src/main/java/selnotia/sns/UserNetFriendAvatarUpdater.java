/*
 * Runs on the handler and only refreshes the adapter, because the callback has already stored the
 * avatar.
 */
package selnotia.sns;

final class UserNetFriendAvatarUpdater implements Runnable {
	final UserNetFriendAvatarCallback owner;
	UserNetFriendAvatarUpdater(UserNetFriendAvatarCallback owner) {
		this.owner=owner;
	}
	@Override
	public final void run(){
		if(owner.activity.adapter!=null){
			owner.activity.adapter.notifyDataSetChanged();
		}
	}
}
