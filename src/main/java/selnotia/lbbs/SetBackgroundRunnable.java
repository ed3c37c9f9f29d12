/*
 * Runnable that ViewBackgroundLoader queues on the activity's handler; when run, it sets the
 * prepared drawable as the background of that loader's view.
 */
package selnotia.lbbs;

import android.graphics.drawable.Drawable;

final class SetBackgroundRunnable implements Runnable
{
    final ViewBackgroundLoader entryUi;
    final Drawable d;
    SetBackgroundRunnable( ViewBackgroundLoader entry, Drawable d )
    {
        entryUi = entry;
        this.d = d;
        return;
    }

    public final void run()
    {
    	entryUi.view.setBackgroundDrawable(d);
        return;
    }
}
