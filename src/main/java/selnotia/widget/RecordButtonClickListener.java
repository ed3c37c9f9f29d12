package selnotia.widget;

import android.view.View;

/**
 * Click listener that forwards to recordClick on the record.
 */
final class RecordButtonClickListener implements View.OnClickListener {
    final AudioTextRecord record;

    RecordButtonClickListener(AudioTextRecord record) {
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        this.record.recordClick();
    }
}
