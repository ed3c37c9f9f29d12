package selnotia.widget;

import android.content.DialogInterface;

final class DeleteAudioConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAudioClickListener parent;

    DeleteAudioConfirmListener(DeleteAudioClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The audio is cleared before notifying, so the callback receives null and 0.
        this.parent.record.audioId = null;
        this.parent.record.audioLen = 0;
        this.parent.record.audioCallback.onAudioChanged(this.parent.record.audioId, this.parent.record.audioLen);
        // The panel stays visible when keepVisible is set.
        if (!this.parent.record.keepVisible) {
            this.parent.record.audioPanel.setVisibility(8);
        }
    }
}
