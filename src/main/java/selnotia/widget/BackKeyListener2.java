/*
 * Dismisses a MyAlertDialog through its overridable dismissDialog when the back key is released;
 * MyAlertDialog.initViews installs it.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener2 implements DialogInterface.OnKeyListener
{
    final MyAlertDialog dialog;

    BackKeyListener2(MyAlertDialog dialog)
    {
        this.dialog = dialog;
    }

    
    @Override
	public final boolean onKey(DialogInterface diag, int keyCode, KeyEvent event)
    {
        boolean ret = false;
        // Only an uncanceled release is consumed (true); the key press and other keys return
        // false.
        if( keyCode == KeyEvent.KEYCODE_BACK 
            && event.getAction() == KeyEvent.ACTION_UP
            && event.isCanceled() != true )
        {
            dialog.dismissDialog();
            ret=true;
        }
        
        return ret;
    }
}
