package selnotia.basic;

final class ShopServiceBindRunnable implements Runnable {

	ShopServiceActivity activity;

	ShopServiceBindRunnable(ShopServiceActivity activity){
		this.activity = activity;
	}

	/**
	 * Applies the shop info fetched from the server.
	 */
	public void run() {
		activity.onShopInfoLoaded();
	}

}
