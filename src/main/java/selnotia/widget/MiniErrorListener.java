/*
 * Reports playback errors, with their what and extra codes, to the mini layout as an unfinished
 * stop.
 */
package selnotia.widget;

import android.media.MediaPlayer;

final class MiniErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayMiniLayout layout;

	MiniErrorListener(AudioPlayMiniLayout layout) {
		this.layout = layout;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		layout.notifyStop(false, "error happen:what:" + what + " extra:"
				+ extra);
		// Returning true marks the error handled, so MediaPlayer does not also call the completion
		// listener.
		return true;
	}
}
