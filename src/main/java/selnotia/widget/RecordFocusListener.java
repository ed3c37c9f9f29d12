/*
 * Focus listener that ignores focus changes, so attaching it has no effect on the record.
 */
package selnotia.widget;

import android.view.View;

final class RecordFocusListener implements View.OnFocusChangeListener {
    final AudioTextRecord record;

    RecordFocusListener(AudioTextRecord record) {
        this.record = record;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
    }
}
