/*
 * On click, hands off to the layout's confirmDiscard, which handles the rest of the flow.
 */
package selnotia.widget;

import android.view.View;

final class RecordClickListener implements View.OnClickListener {
    final AudioRecordLayout layout;

    RecordClickListener(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        this.layout.confirmDiscard();
    }
}
