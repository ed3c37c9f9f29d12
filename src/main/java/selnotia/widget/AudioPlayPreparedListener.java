/*
 * Once the media is prepared, this listener marks the player as playing, resets the position to
 * zero, swaps the play button to its animated background and starts it, starts playback, and then
 * launches the progress thread.
 */
package selnotia.widget;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import selnotia.huashuo.R;

final class AudioPlayPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayText player;

    AudioPlayPreparedListener(AudioPlayText player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.player.playing = true;
        this.player.position = 0;
        this.player.playButton.setBackgroundResource(R.anim.voice_text_playing);
        ((AnimationDrawable) this.player.playButton.getBackground()).start();
        this.player.mediaPlayer.start();
        // The thread is started after playing is set, because it loops only while playing is true.
        new PlayProgressThread(this.player).start();
    }
}
