/*
 * When audio loading ends, logs the result string and hands it to the mini layout's play method.
 */
package selnotia.widget;

import android.util.Log;

import selnotia.audio.AudioCallback;

final class MiniLoadCallback implements AudioCallback {
	final AudioPlayMiniLayout layout;

	MiniLoadCallback(AudioPlayMiniLayout layout) {
		this.layout = layout;
	}

	public void onResult(String result) {
		Log.d(AudioPlayMiniLayout.TAG, "loadCompleted-flag:" + result);
		layout.play(result);
	}
}
