/*
 * Runnable that applies an order result on the activity.
 */
package selnotia.basic;

final class ShopServiceRefreshRunnable implements Runnable {

	ShopServiceActivity activity;

	ShopServiceRefreshRunnable(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void run() {
		activity.onOrderResult();
		// Cleared only after onOrderResult returns, so the flag stays set while the result is
		// processed.
		activity.orderFlag = false;
	}

}
