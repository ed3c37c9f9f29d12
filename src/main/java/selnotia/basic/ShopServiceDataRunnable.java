package selnotia.basic;

import android.view.View;

final class ShopServiceDataRunnable implements Runnable {

	ShopServiceActivity activity;

	ShopServiceDataRunnable(ShopServiceActivity activity){
		this.activity = activity;
	}

	/**
	 * Loading ends only after the list is shown.
	 */
	public void run() {
		activity.onJsonLoaded(activity.serviceListJson);
		activity.showServiceList();
		activity.loadingView.setVisibility(View.GONE); //关闭waiting
		activity.loading = false;      //开启按钮
	}

}
