/*
 * Sets a prepared drawable as the background of a LogoLoadCallback's target view; LogoLoadCallback
 * posts it to the layout's handler. targetView is read when the runnable runs, not when it is
 * created.
 */
package selnotia.widget;

import android.graphics.drawable.Drawable;

final class SetBackgroundRunnable implements Runnable
{
    final LogoLoadCallback callback;
    final Drawable drawable;

    
    SetBackgroundRunnable(LogoLoadCallback callback, Drawable drawable)
    {
        this.callback = callback;
        this.drawable = drawable;
    }
    
    
    @Override
    public final void run()
    {
        this.callback.targetView.setBackgroundDrawable(this.drawable);
    }
}
