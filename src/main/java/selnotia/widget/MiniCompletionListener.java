package selnotia.widget;

import android.media.MediaPlayer;

final class MiniCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayMiniLayout layout;

	MiniCompletionListener(AudioPlayMiniLayout audioplaymini) {
		layout = audioplaymini;
	}

	public void onCompletion(MediaPlayer mp) {
		layout.notifyStop(true, "play complete");
		layout.position = layout.duration;
	}
}
