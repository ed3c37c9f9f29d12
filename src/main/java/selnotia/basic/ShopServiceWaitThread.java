/*
 * Background thread that saves a call record to the phone.
 */
package selnotia.basic;

final class ShopServiceWaitThread extends Thread {

	ShopServiceActivity activity;

	ShopServiceWaitThread(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void run() {
		//保存记录到手机中
		int tryCount = 0;
		// saveInPhoneLog runs before tryCount is tested, so three failures still allow a fourth
		// attempt: four tries in all.
		while (!activity.saveInPhoneLog() && tryCount < 3) {
			++tryCount;
		}
	}

}
