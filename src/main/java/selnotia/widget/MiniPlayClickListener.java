/*
 * Play button handler: toggles playback when the mini layout is playable, otherwise only shows a
 * short toast.
 */
package selnotia.widget;

import android.view.View;
import android.widget.Toast;

final class MiniPlayClickListener implements View.OnClickListener {
	final AudioPlayMiniLayout layout;

	MiniPlayClickListener(AudioPlayMiniLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		if (this.layout.playable) {
			layout.togglePlay();
		} else {
			Toast.makeText(layout.context, "语音内容为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}
}
