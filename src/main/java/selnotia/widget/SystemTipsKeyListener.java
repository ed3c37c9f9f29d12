/*
 * Back key handler for the system tips dialog that closes it when the key is released.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SystemTipsKeyListener implements DialogInterface.OnKeyListener {

    final SystemTipsDialog dialog;

    SystemTipsKeyListener(SystemTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode,
            KeyEvent keyevent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting on ACTION_UP, and only when not canceled, avoids closing on the down press or
            // on an aborted press.
            if (keyevent.getAction() == KeyEvent.ACTION_UP
                    && !keyevent.isCanceled()) {
                dialog.dismissDialog();
                return true;
            }
        }
        // Other keys and the back key's down event fall through to the dialog's default handling.
        return false;
    }
}
