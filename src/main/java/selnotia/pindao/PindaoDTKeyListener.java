/*
 * On a back-key press, clears Configure.hidePopMenu and dismisses the activity's popup menu.
 */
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
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only a back-key press down counts. The key-up event is ignored.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			Configure.hidePopMenu = false;
			activity.popupMenu.dismiss();
		}
		// Returning false leaves the event unconsumed, so normal back handling still runs.
		return false;
	}
}
