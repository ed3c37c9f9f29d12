package selnotia.basic;

final class ShopServiceBindRunnable implements Runnable {

	ShopServiceActivity activity;

	ShopServiceBindRunnable(ShopServiceActivity activity){
		this.activity = activity;
	}

	/**
	 * Only runs recycleImages on the activity.
	 */
	public void run() {
		activity.recycleImages();
	}

}
