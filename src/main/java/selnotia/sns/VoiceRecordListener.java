/*
 * Handles recorded voice messages: a successful upload stores the audio id and length on the
 * activity and sends with empty text, while a failed one shows a toast and clears both.
 */
package selnotia.sns;

import android.widget.Toast;

import selnotia.widget.AudioRecordCallback;

final class VoiceRecordListener implements AudioRecordCallback {
    final UserMsgActivity activity;

    VoiceRecordListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onAudioUploaded(boolean success, String message, String audioId, long length) {
        if (success) {
            activity.audioId = audioId;
            activity.audioLength = length;
            // The id and length are stored before sendMessage is called with empty text.
            activity.sendMessage("");
        } else {
            Toast.makeText(activity.getApplicationContext(), "\u53d1\u9001\u8bed\u97f3\u6d88\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
            activity.audioId = null;
            activity.audioLength = 0L;
        }
    }

    @Override
    public final boolean isTooShort(long duration, String filePath) {
        boolean flag = false;
        // Durations under 200 count as too short, so 199 shows a toast and returns true, while 200
        // returns false.
        if (duration < 200L) {
            Toast.makeText(activity.getApplicationContext(), "\u8bed\u97f3\u8fc7\u77ed!", Toast.LENGTH_SHORT).show();
            flag = true;
        }
        return flag;
    }
}
