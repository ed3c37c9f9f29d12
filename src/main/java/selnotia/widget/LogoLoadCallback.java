/*
 * Receives a loaded bitmap for a view inside a PostPreViewLayout. It wraps the bitmap in a
 * RecycleSafeDrawable and posts a SetBackgroundRunnable to the layout's handler, which applies it
 * as the view's background.
 */
package selnotia.widget;

import android.graphics.Bitmap;
import android.view.View;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

public final class LogoLoadCallback implements BitmapCallback
{
    final PostPreViewLayout layout;
    
    public LogoLoadCallback(PostPreViewLayout layout, View view)
    {
        this.layout = layout;
        this.targetView = null;
        
        this.targetView = view;
    }


    View targetView = null;
    
    @Override
    public final void onBitmapLoaded(Bitmap result)
    {
        if (this.targetView != null)
        {
            // A null bitmap hides the view only when it is the layout's main imageView; any other
            // target view is left as it is.
            if ((result == null) && (this.targetView.equals(this.layout.imageView)))
            {
                this.layout.imageView.setVisibility(View.GONE);
            }
            else if (result != null)
            {
                RecycleSafeDrawable drawable = new RecycleSafeDrawable(result);
                
                this.layout.handler.post(new SetBackgroundRunnable(this, drawable));
            }
        }
    }
}
