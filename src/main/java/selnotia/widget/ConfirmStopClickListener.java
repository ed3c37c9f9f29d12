package selnotia.widget;

import android.content.DialogInterface;

final class ConfirmStopClickListener implements DialogInterface.OnClickListener {
    final AudioRecordLayout layout;

    ConfirmStopClickListener(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Confirming uploads the take that confirmDiscard() has already stopped.
        this.layout.sendRecording();
    }
}
