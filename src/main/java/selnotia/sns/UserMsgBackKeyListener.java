package selnotia.sns;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UserMsgBackKeyListener implements DialogInterface.OnKeyListener {
    final UserMsgActivity activity;

    UserMsgBackKeyListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyevent) {
        boolean flag = true;
        // Only a completed, uncanceled Back release dismisses tuyaDialog and consumes the key;
        // other keys go on to the dialog's default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyevent.getAction() != KeyEvent.ACTION_UP || keyevent.isCanceled())
            flag = false;
        else
            activity.tuyaDialog.dismiss();
        return flag;
    }
}
