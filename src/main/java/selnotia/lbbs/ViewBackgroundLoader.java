/*
 * Wraps a loaded bitmap and posts a SetBackgroundRunnable to the activity's handler instead of
 * touching the view here. The background changes when the handler runs it. A null view or bitmap
 * posts nothing.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class ViewBackgroundLoader implements BitmapCallback
{

    final LbbsUserHomeActivity activity;

    View view = null;
    public ViewBackgroundLoader(LbbsUserHomeActivity activity, View view)
    {
        this.activity = activity;
        
        this.view = view;
        
        return;
    }

    public final void onBitmapLoaded(Bitmap b)
    {
        if(view!=null)
        {
	        if(b!=null)
	        {
	        	RecycleSafeDrawable d = new RecycleSafeDrawable( b );
	        	activity.handler.post( new SetBackgroundRunnable( this, d ) );
	        	
	        }
        }

        return;
    }
}
