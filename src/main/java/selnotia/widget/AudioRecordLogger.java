/*
 * An AudioRecordCallback that only logs: it writes each upload result to the log and never rejects
 * a take as too short.
 */
package selnotia.widget;

import android.util.Log;

final class AudioRecordLogger implements AudioRecordCallback {
    final AudioRecordLayout layout;

    AudioRecordLogger(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAudioUploaded(boolean successFlag, String message, String audioId, long audioSeconds) {
        Log.d(AudioRecordLayout.TAG, "bFlag:" + successFlag + " msg:" + message + " audio_id:" + audioId);
    }

    @Override
    public final boolean isTooShort(long duration, String filePath) {
        // Always returns false, so every take is accepted whatever its length.
        Log.d(AudioRecordLayout.TAG, "bFlag:true msg:" + ((String) null) + " len:" + duration + " path:" + filePath);
        return false;
    }
}
