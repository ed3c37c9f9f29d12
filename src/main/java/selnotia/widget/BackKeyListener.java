package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final AudioTextRecord record;

    BackKeyListener(AudioTextRecord record) {
        this.record = record;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only an uncancelled release (action 1, ACTION_UP) of key 4 (KEYCODE_BACK) is handled and
        // consumed.
        if (keyCode != 4 || keyEvent.getAction() != 1 || keyEvent.isCanceled()) {
            return false;
        }
        this.record.recordLayout.toggleRecord();
        return true;
    }
}
