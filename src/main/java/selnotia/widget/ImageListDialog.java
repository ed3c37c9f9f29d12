/*
 * Full-screen dialog that hosts an ImageListViewLayout for paging through image URLs, and saves
 * the current image when the device is shaken. showImages loads the URLs into the layout, shows
 * the dialog and starts shake sensing. close, reached from the close button or Back, dismisses the
 * dialog, pauses the cache, clears caches 100 ms later and stops shake sensing.
 */
package selnotia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

public final class ImageListDialog extends Dialog implements ShakeCallback{
	public static String logTag = "ImageListViewDialog-TAG";
	public Context context;
	/**
	 * Shared by every instance; measured once from the first Activity context, and left at 0 if no
	 * Activity is ever passed.
	 */
	public static int screenWidth = 0;
	public static int screenHeight= 0;

	ImageListViewLayout imageListLayout = null;
	ShakeSensorHelper helper = null;

	public ImageListDialog(Context context) {
		super(context, R.style.CustomProgressDialog);

		this.context = context;

		imageListLayout = new ImageListViewLayout(context);
		setContentView(imageListLayout);

		helper = new ShakeSensorHelper(context);
		helper.setShakeListener(this);

		setOnKeyListener(new DialogKeyListener(this));

		// screen size is measured once and shared by all dialogs
		if( context instanceof Activity && screenWidth <=0 && screenHeight <= 0 ){
			screenWidth = ScreenUtil.getScreenWidth((Activity)context);
			screenHeight = ScreenUtil.getScreenHeight((Activity)context);
		}

		Log.d(logTag,"sw:"+ screenWidth +" sh:"+ screenHeight); 
	}

	public final void close(){
		dismiss();
		imageListLayout.pauseCache();

		// Cache clearing is deferred 100 ms, after dismiss and pauseCache, through a Handler on
		// the calling thread's looper.
		new Handler().postDelayed(new DismissTask(this), 100);

		helper.unregister();
	}

	public final void showImages (String[] urls,int index){
		Log.d(logTag,"into show-imglist!");

		imageListLayout.setImages(urls,index,new CloseClickListener(this),new ShowClickListener(this));
		super.show();

		helper.register();
	}

	@Override
	public final void onShake(){
		Log.d(logTag,"into shakeNow!");
		if( imageListLayout != null )
			imageListLayout.saveImage();
	}

	@Override
	public final void show() {
		Log.d(logTag,"into show!");

		super.show();
	}
}
