/*
 * When playback ends, this listener stops the player with a completion reason and then pins the
 * play position to the full duration.
 */
package selnotia.widget;

import android.media.MediaPlayer;

final class AudioPlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayText player;

    AudioPlayCompletionListener(AudioPlayText player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.player.notifyStop(true, "play complete");
        // This is assigned after notifyStop, so position equals the duration once playback has
        // ended.
        this.player.position = this.player.duration;
    }
}
