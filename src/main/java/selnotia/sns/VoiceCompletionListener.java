/*
 * When the MediaPlayer finishes a clip, it ends playback through
 * VoicePlayClickListener.stopPlayback, which calls the activity's stopAudio.
 */
package selnotia.sns;

import android.media.MediaPlayer;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener owner;

    VoiceCompletionListener(VoicePlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        owner.stopPlayback();
    }
}
