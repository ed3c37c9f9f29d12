package selnotia.widget;

import android.view.View;
import android.widget.Toast;

final class AudioPlayToggleListener implements View.OnClickListener {
	final AudioPlayLayout layout;

	AudioPlayToggleListener(AudioPlayLayout layout)
	{
		this.layout = layout;
		return;
	}

	/**
	 * Shows a short toast instead of toggling when the layout has nothing playable.
	 */
	@Override
	public final void onClick(View v) {
		if (!this.layout.playable) {
			Toast.makeText(this.layout.context, "语音内容为空", Toast.LENGTH_SHORT).show();
		} else {
			this.layout.togglePlay();
		}
		return;
	}
}
