/*
 * Receives the local path of a fetched voice clip, logs it and passes it to startPlayback; a null
 * path makes startPlayback stop the audio instead.
 */
package selnotia.sns;

import android.util.Log;

import selnotia.audio.AudioCallback;

final class VoiceLoadCallback implements AudioCallback {
    final VoicePlayClickListener owner;

    VoiceLoadCallback(VoicePlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String path) {
        Log.d(UserMsgActivity.TAG, "loadCompleted-flag:" + path);
        owner.startPlayback(path);
    }
}
