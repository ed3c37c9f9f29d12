/*
 * On normal playback end, reports a finished stop to the mini layout and moves its position to the
 * full duration.
 */
package selnotia.widget;

import android.media.MediaPlayer;

final class MiniCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayMiniLayout layout;

	MiniCompletionListener(AudioPlayMiniLayout layout) {
		this.layout = layout;
	}

	public void onCompletion(MediaPlayer mp) {
		layout.notifyStop(true, "play complete");
		layout.position = layout.duration;
	}
}
