/*
 * When playback finishes, tells the layout playback stopped successfully, then pins its position
 * and progress bar to the full duration.
 */
package selnotia.widget;

import android.media.MediaPlayer;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayLayout layout;

	AudioCompletionListener(AudioPlayLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onCompletion (MediaPlayer mp){
		layout.notifyStop(true,"play complete");

		layout.position = layout.duration;
		layout.progressBar.setProgress((int)layout.duration); 
	}
}
