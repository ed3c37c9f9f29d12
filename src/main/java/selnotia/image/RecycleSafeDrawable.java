/*
 * BitmapDrawable that will not draw a recycled bitmap, which Canvas would reject with an
 * exception. Instead it runs an optional runnable so the owner can reload or replace the image.
 */
package selnotia.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

public final class RecycleSafeDrawable extends BitmapDrawable
{
    public static String TAG = "MyBitmapDrawable-TAG";
    Runnable onRecycled = null; //如果bitmap被回收，则由它来负责回调
    
    public RecycleSafeDrawable(){
    }
    public RecycleSafeDrawable(Bitmap bmp){
	super(bmp);
    }
    public RecycleSafeDrawable(Bitmap bmp,Runnable onRecycledRunnable){
	super(bmp);
	this.onRecycled = onRecycledRunnable;
    }    
    @Override
    public final void draw(Canvas canvas)
    {
	Bitmap bmp = getBitmap();
	if(bmp != null && bmp.isRecycled()){
	    Log.d(TAG,"bmp.isRecycled()==true");
	    // Runs on every draw call for as long as the bitmap stays recycled, so the runnable may be
	    // called repeatedly.
	    if(onRecycled != null)onRecycled.run();
	    return;
	}
	super.draw(canvas);
    }
}
