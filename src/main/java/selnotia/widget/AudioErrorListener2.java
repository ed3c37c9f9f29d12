/*
 * Reports a MediaPlayer error to the layout as a failed stop, with the what and extra codes in the
 * message.
 */
package selnotia.widget;

import android.media.MediaPlayer;

final class AudioErrorListener2 implements MediaPlayer.OnErrorListener {

	final AudioPlayLayout layout;

	AudioErrorListener2(AudioPlayLayout layout){
		this.layout = layout;
	}

	@Override
	public final boolean onError (MediaPlayer mp, int what, int extra){
		layout.notifyStop(false,"error happen:what:"+ what +" extra:"+ extra);
		// Returning true marks the error handled, so MediaPlayer does not also call its completion
		// listener.
		return true;
	}
}
