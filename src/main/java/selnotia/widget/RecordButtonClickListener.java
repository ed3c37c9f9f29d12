package selnotia.widget;

import android.view.View;

/**
 * Click listener that opens the record's confirm dialog (showDialog).
 */
final class RecordButtonClickListener implements View.OnClickListener {
    final AudioTextRecord record;

    RecordButtonClickListener(AudioTextRecord record) {
        this.record = record;
    }

    @Override
    public final void onClick(View view) {
        this.record.showDialog();
    }
}
