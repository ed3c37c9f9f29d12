/*
 * Default AudioPlayCallback that only logs, with a pre-play check on the audio id and duration.
 */
package selnotia.widget;

import android.util.Log;

final class AudioPlayListener implements AudioPlayCallback {
	final AudioPlayLayout layout;

	AudioPlayListener(AudioPlayLayout audioPlayLayout) {
		layout = audioPlayLayout;
	}

	@Override
	public boolean onPrePlay(AudioPlayLayout layout) {
		Log.d(AudioPlayLayout.TAG, "default - onPrePlay!");
		// The check uses the layout passed in; it returns true when the id is null or "0" or the
		// duration is zero or less, and false otherwise.
		if (layout.getAudioId() == null || layout.getAudioId().equals("0")
				|| layout.getDuration() <= 0)
			return true;
		return false;
	}

	@Override
	public void onPlayCompleted(boolean bFinish, String error) {
		Log.d(AudioPlayLayout.TAG, "onPlayCompleted ret: bFinish:" + bFinish + ",error:"
				+ error);
	}
}
