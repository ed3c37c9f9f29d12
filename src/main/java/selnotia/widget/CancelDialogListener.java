/*
 * Dialog button listener that does nothing on click; the dialog closes through the platform's
 * default button handling.
 */
package selnotia.widget;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final AudioRecordLayout layout;

    CancelDialogListener(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
