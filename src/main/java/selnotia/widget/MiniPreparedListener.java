/*
 * Once the media is prepared, marks the mini layout playing from position 0, shows the pause
 * image, starts playback and starts a progress thread.
 */
package selnotia.widget;

import android.media.MediaPlayer;

import selnotia.huashuo.R;

final class MiniPreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioPlayMiniLayout layout;

	MiniPreparedListener(AudioPlayMiniLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// playing must be true before the thread starts, because the thread exits at once when it
		// reads false.
		layout.playing = true;
		layout.position = 0L;
		layout.playButton.setBackgroundDrawable(layout.getResources()
				.getDrawable(R.drawable.home_commercial_pause));
		layout.mediaPlayer.start();

		MiniProgressThread progressThread = new MiniProgressThread(layout);
		progressThread.start();
	}
}
