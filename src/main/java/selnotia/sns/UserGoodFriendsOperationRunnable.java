/*
 * Handler task that processes a finished friend operation, clearing operating only after
 * handleOperationResult returns.
 */
package selnotia.sns;

final class UserGoodFriendsOperationRunnable implements Runnable{

	final UserGoodFriendsActivity activity;
	
	UserGoodFriendsOperationRunnable(UserGoodFriendsActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handleOperationResult();
		activity.operating = false;
	}
	
}
