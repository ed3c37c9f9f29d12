/*
 * Handles a recorder's upload result for a text record. On success it stores the audio id and
 * length, then either inserts an audio tag into the text or reveals the play panel. It also
 * rejects takes with a duration below 300, showing a toast.
 */
package selnotia.widget;

import android.view.View;
import android.widget.Toast;

import selnotia.richtext.AudioSpanParser;

final class AudioTextRecordCallback implements AudioRecordCallback {
    final AudioTextRecord record;

    AudioTextRecordCallback(AudioTextRecord record) {
        this.record = record;
    }

    @Override
    public final void onAudioUploaded(boolean successFlag, String message, String audioId, long audioSeconds) {
        // A failed upload changes nothing here.
        if (successFlag) {
            if (this.record.playLayout != null) {
                this.record.playLayout.setAudio(audioId, audioSeconds);
            }
            this.record.audioId = audioId;
            this.record.duration = audioSeconds;
            // In inline mode the audio lives in the text as a tag followed by a newline, so the
            // separate play panel is hidden.
            if (this.record.inlineMode) {
                this.record.insertText(AudioSpanParser.buildAudioTag(audioId, audioSeconds) + "\n");
                this.record.audioPlayArea.setVisibility(View.GONE);
                return;
            }
            this.record.audioPlayArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean isTooShort(long duration, String filePath) {
        boolean tooShort = false;
        // Example: a duration of 299 shows the toast and returns true; 300 returns false.
        if (duration < 300) {
            Toast.makeText(this.record.context, "录制语音过短！", Toast.LENGTH_SHORT).show();
            tooShort = true;
        }
        return tooShort;
    }
}
