package selnotia.sns;

final class UserGoodFriendsMoreRunnable implements Runnable{

	final UserGoodFriendsActivity activity;
	
	UserGoodFriendsMoreRunnable(UserGoodFriendsActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handleOperationResult();
		// Cleared only after the result has been handled.
		activity.operating = false;
	}
	
}
