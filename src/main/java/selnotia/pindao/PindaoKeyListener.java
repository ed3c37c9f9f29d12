/*
 * Key listener that, when the back key is pressed down, clears Configure.hidePopMenu and dismisses
 * the popup menu. It returns false in every case, so other handlers still receive the key event.
 */
package selnotia.pindao;

import android.view.KeyEvent;
import android.view.View;

import com.pelsarix.laucher.util.Configure;

final class PindaoKeyListener implements View.OnKeyListener {
	final PindaoActivity activity;

	PindaoKeyListener(PindaoActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Configure.hidePopMenu = false;
				activity.popupMenu.dismiss();
			}
		}

		return false;
	}

}
