/*
 * Dialog button listener that does nothing on click; the layout is left untouched, and the dialog
 * closes through the platform's default button handling.
 */
package selnotia.widget;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final AudioRecordLayout layout;

    DismissClickListener(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
