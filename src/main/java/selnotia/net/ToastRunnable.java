/*
 * Shows a long toast with a fixed notice on the context of the HttpUtil it was given.
 */
package selnotia.net;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	
	final HttpUtil util;
	
	ToastRunnable(HttpUtil util){
		this.util = util;
	}

	@Override
	public final void run() {
		
		Toast toast = Toast.makeText(util.context, "服务器地址变更，如已登录需要重新登录",
				Toast.LENGTH_LONG);
		
		toast.show();
		
	}
	
	
}
