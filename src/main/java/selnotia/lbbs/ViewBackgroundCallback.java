/*
 * Sets a loaded bitmap, wrapped in a RecycleSafeDrawable, as the background of one view. The view
 * is changed directly inside onBitmapLoaded, not through a handler. A null view or bitmap leaves
 * the background unchanged.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class ViewBackgroundCallback implements BitmapCallback
{

    final LbbsUserHomeActivity activity;

    View view = null;
    public ViewBackgroundCallback(LbbsUserHomeActivity activity, View view)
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
	        	view.setBackgroundDrawable(d);
	        }
        }

        return;
    }
}
