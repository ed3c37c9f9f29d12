package selnotia.widget;

import android.view.View;

final class StartRecordClickListener implements View.OnClickListener {
    final AudioRecordLayout layout;

    StartRecordClickListener(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Playback and the record helper are stopped first, so recording does not start over them.
        this.layout.stopPlayer();
        this.layout.recordHelper.stop();
        this.layout.lastClickTime = System.currentTimeMillis();
        this.layout.toggleRecord();
    }
}
