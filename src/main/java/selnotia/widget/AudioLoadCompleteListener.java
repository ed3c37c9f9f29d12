/*
 * Audio callback that logs the flag reported when loading completes and passes that same flag
 * straight to the layout's play method.
 */
package selnotia.widget;

import android.util.Log;

import selnotia.audio.AudioCallback;

final class AudioLoadCompleteListener implements AudioCallback {
	final AudioPlayLayout layout;

	AudioLoadCompleteListener(AudioPlayLayout layout)
	{
		this.layout = layout;
		return;
	}

	@Override
	public final void onResult(String flag)
	{
		Log.d(AudioPlayLayout.TAG, new StringBuilder().append("loadCompleted-flag:").append(flag).toString());
		this.layout.play(flag);
		return;
	}
}
