package selnotia.pindao;

import android.view.KeyEvent;
import android.view.View;

import com.pelsarix.laucher.util.Configure;

final class PindaoDTKeyListener implements View.OnKeyListener {
	final PindaoDTActivity activity;

	PindaoDTKeyListener(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		// Action 0 with key 4 is a back-key press down (ACTION_DOWN, KEYCODE_BACK). The key-up
		// event is ignored.
		if (keyevent.getAction() == 0 && i == 4) {
			Configure.hidePopMenu = false;
			activity.popupMenu.dismiss();
		}
		// Returning false lets the back press reach other handlers.
		return false;
	}
}
