/*
 * Tap handler that AudioSpanParser places over an audio tag. It keeps the host TextView, the audio
 * id and the duration, and on a click opens an AudioPreviewPopup built from them.
 */
package selnotia.richtext;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import selnotia.widget.AudioPreviewPopup;

final class AudioClickSpan extends ClickableSpan {

    TextView view = null;
    String audioId = "0";
    long duration = 0;
    final AudioSpanParser owner;

    public AudioClickSpan(final AudioSpanParser _owner, TextView v, String audioId, long duration) {
	owner = _owner;
	view = v;
	this.audioId = audioId;
	this.duration = duration;
    }

    @Override
    public void onClick(View widget) {
	// Uses the stored view's context, not the clicked widget.
	AudioPreviewPopup audioPopup = new AudioPreviewPopup(view.getContext(), audioId, duration);
	audioPopup.showPreview();
    }
}
