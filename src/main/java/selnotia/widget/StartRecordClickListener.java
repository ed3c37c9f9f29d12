package selnotia.widget;

import android.view.View;

final class StartRecordClickListener implements View.OnClickListener {
    final AudioRecordLayout layout;

    StartRecordClickListener(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Playback and the take are stopped first; toggleRecord() then ends the take and uploads it.
        this.layout.stopPlayer();
        this.layout.recorder.stopRecording();
        this.layout.endTime = System.currentTimeMillis();
        this.layout.toggleRecord();
    }
}
