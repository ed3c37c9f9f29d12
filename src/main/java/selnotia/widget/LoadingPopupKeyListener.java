/*
 * Closes the popup window of a LoadingPopupWindow when the back key goes down.
 */
package selnotia.widget;

import android.view.KeyEvent;
import android.view.View;

final class LoadingPopupKeyListener implements View.OnKeyListener
{
    final LoadingPopupWindow owner;
    
    LoadingPopupKeyListener(LoadingPopupWindow window)
    {
        this.owner = window;
    }

    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if(event.getAction() == KeyEvent.ACTION_DOWN 
            && keyCode == KeyEvent.KEYCODE_BACK )
        {
            owner.popupWindow.dismiss(); 
        }

        // Returns false even after dismissing, so the key event still reaches other handlers.
        return false;
    }
}
