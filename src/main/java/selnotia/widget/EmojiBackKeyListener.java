package selnotia.widget;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class EmojiBackKeyListener implements View.OnKeyListener {
	final EmojiInputLayout layout;

	EmojiBackKeyListener(EmojiInputLayout layout)
	{
		this.layout = layout;
		return;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Back key down hides the popup. Returning false still lets the key
		// propagate.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			Log.d(EmojiInputLayout.tag, "backpressed!");
			this.layout.showPopWin(false);
		}
		return false;
	}
}
