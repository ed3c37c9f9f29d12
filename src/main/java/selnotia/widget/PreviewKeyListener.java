/*
 * Back-key handler for PindaoPreviewDialog that closes it through dismissDialog so its audio
 * stops; initViews installs it over BackKeyListener2.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PreviewKeyListener implements DialogInterface.OnKeyListener
{
    final PindaoPreviewDialog preview;
    
    
    PreviewKeyListener(PindaoPreviewDialog dialog)
    {
        preview = dialog;
    }

    
    @Override
	public final boolean onKey(DialogInterface diag, int keyCode, KeyEvent event)
    {
        boolean ret = false;
        // Acts only on an uncanceled release and consumes it; all other events return false.
        if( keyCode == KeyEvent.KEYCODE_BACK 
            && event.getAction() == KeyEvent.ACTION_UP
            && event.isCanceled() != true )
        {
            preview.dismissDialog();
            ret=true;
        }
        
        return ret;
    }

}
