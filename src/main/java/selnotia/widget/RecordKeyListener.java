/*
 * Key listener that returns false for every key, so each key event goes on to the view's default
 * handling.
 */
package selnotia.widget;

import android.view.KeyEvent;
import android.view.View;

final class RecordKeyListener implements View.OnKeyListener {
    final AudioRecordLayout layout;

    RecordKeyListener(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        keyEvent.getAction();
        return false;
    }
}
