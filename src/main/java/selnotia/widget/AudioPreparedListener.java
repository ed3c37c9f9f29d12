/*
 * Once the player is prepared, marks the layout as playing from position zero, swaps the play
 * button to the pause icon, starts playback and launches a PlayProgressThread2 for that layout.
 */
package selnotia.widget;

import android.media.MediaPlayer;

final class AudioPreparedListener implements MediaPlayer.OnPreparedListener
{
    final AudioPlayLayout layout;

    AudioPreparedListener(AudioPlayLayout layout)
    {
        this.layout = layout;
    }


    @Override
    public final void onPrepared(MediaPlayer player)
    {
        this.layout.playing = true;
        this.layout.position = 0L;
        this.layout.playButton.setBackgroundDrawable(this.layout.getResources()
                .getDrawable(AudioPlayLayout.pauseIcon));
        this.layout.mediaPlayer.start();
        new PlayProgressThread2(this.layout).start();
    }
}
