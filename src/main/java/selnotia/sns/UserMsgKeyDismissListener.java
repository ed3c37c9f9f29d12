/*
 * Key listener for a dialog on the message screen that finishes the whole activity when Back is
 * released.
 */
package selnotia.sns;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UserMsgKeyDismissListener implements DialogInterface.OnKeyListener {
    final UserMsgActivity activity;

    UserMsgKeyDismissListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyevent) {
        boolean flag = true;
        // Only a completed, uncanceled Back release finishes the activity and returns true; any
        // other key returns false and gets the dialog's default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyevent.getAction() != KeyEvent.ACTION_UP || keyevent.isCanceled())
            flag = false;
        else
            activity.finish();
        return flag;
    }
}
