/*
 * Dialog key listener for the audio preview that stops playback and closes the dialog on Back.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AudioPreviewKeyListener implements DialogInterface.OnKeyListener {
	final AudioPreviewPopup preview;

	AudioPreviewKeyListener(AudioPreviewPopup preview) {
		this.preview = preview;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acting only on a release that was not canceled handles Back once per press; returning
		// true consumes it, while other keys return false and pass on.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP
				&& !event.isCanceled()) {
			if (preview.playLayout != null) {
				preview.playLayout.stop();
			}
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
