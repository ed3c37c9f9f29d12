/*
 * Dialog key listener that turns a release of the back key into a toggle of the record layout's
 * recording.
 */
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
        // Only an uncancelled release of the back key is handled and
        // consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP || keyEvent.isCanceled()) {
            return false;
        }
        // Returning true consumes the key, so back does not dismiss the dialog.
        this.record.recordLayout.toggleRecord();
        return true;
    }
}
