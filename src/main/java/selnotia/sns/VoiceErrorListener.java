/*
 * Stops playback through the owner on any MediaPlayer error.
 */
package selnotia.sns;

import android.media.MediaPlayer;

final class VoiceErrorListener implements MediaPlayer.OnErrorListener {
    final VoicePlayClickListener owner;

    VoiceErrorListener(VoicePlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        owner.stopPlayback();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
