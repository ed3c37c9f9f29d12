/*
 * Handles Back in the image list dialog by running its close sequence instead of the default
 * cancel.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener{
    final ImageListDialog dialog;

    DialogKeyListener(ImageListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event){
        // Acts only on the key-up of an uncanceled Back press, so the down event, canceled presses
        // and other keys pass on unhandled (false).
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==  KeyEvent.ACTION_UP && !event.isCanceled() ) {
            this.dialog.close();
            return true;
        }
        return false;
    }
}
