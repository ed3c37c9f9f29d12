package selnotia.widget;

import android.content.DialogInterface;
import android.view.View;

final class DeleteAudioConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAudioClickListener parent;

    DeleteAudioConfirmListener(DeleteAudioClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The audio is cleared first, so the player is handed null and 0.
        this.parent.record.audioId = null;
        this.parent.record.duration = 0;
        this.parent.record.playLayout.setAudio(this.parent.record.audioId, this.parent.record.duration);
        // The panel stays visible for a checked item.
        if (!this.parent.record.checked) {
            this.parent.record.audioPlayArea.setVisibility(View.GONE);
        }
    }
}
