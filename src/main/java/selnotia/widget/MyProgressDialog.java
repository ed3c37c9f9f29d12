/*
 * A full-screen loading dialog built from the loading_dialog layout, with a rotating image and a
 * cancel area that dismisses it through ProgressCancelListener.
 */
package selnotia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

public final class MyProgressDialog extends Dialog {

	public static String TAG="MyProgressDialog-TAG";
	
	public Context context;
	public static int screenWidth=0;
	public static int screenHeight=0;

	public MyProgressDialog(Context c)
	{
		super(c,R.style.CustomProgressDialog);
		this.context=c;
		
		View v = LayoutInflater.from(c).inflate(R.layout.loading_dialog, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.img_load);
		RelativeLayout  cancelArea = (RelativeLayout) v.findViewById(R.id.img_cancel);
		
		RotateAnimation anim=(RotateAnimation)AnimationUtils.loadAnimation(c, R.anim.refresh);
		imageView.setAnimation(anim);
		
		setContentView(v);
		
		// The screen size is measured once per process into the static fields, and only from an
		// Activity context; until then both stay 0, and the window attributes get those values.
		if( context instanceof Activity && screenWidth <=0 && screenHeight <= 0)
		{
			screenWidth = ScreenUtil.getScreenWidth((Activity)context);
			screenHeight = ScreenUtil.getScreenHeight((Activity)context);
		}
		
		// The attributes are changed in place so the window takes the stored screen width and
		// height.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.height = screenHeight;
		lp.width = screenWidth;
		
		Log.d(TAG,"sw:"+screenWidth+" sh:"+screenHeight);
		
		
		cancelArea.setOnClickListener(new ProgressCancelListener(this));
	}

	@Override
	public final void show()
	{
		Log.d(TAG,"into show()!");

        super.show();
    }
}
