/*
 * Creates a PindaoListManager for UserRegistActivity, stores it as channel and calls
 * requestTjPindaoList with a null listener. Each run replaces any earlier manager.
 */
package selnotia.basic;

import selnotia.pindao.PindaoListListener;
import selnotia.pindao.PindaoListManager;

final class UserRegistShowPopupRunnable implements Runnable {
    final UserRegistActivity activity;

    UserRegistShowPopupRunnable(UserRegistActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		activity.channel = new PindaoListManager(activity);
		activity.channel.requestTjPindaoList((PindaoListListener)null);
    }
 
}
