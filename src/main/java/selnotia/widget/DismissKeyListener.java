/*
 * Key listener that dismisses the circle info popup's window as soon as the back key goes down,
 * without consuming the event.
 */
package selnotia.widget;

import android.view.KeyEvent;
import android.view.View;

final class DismissKeyListener implements View.OnKeyListener {
	final CircleInfoPopWin infoWin;

	DismissKeyListener(CircleInfoPopWin infoWin)
	{
		this.infoWin = infoWin;
		return;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Returning false lets the key keep propagating.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			this.infoWin.popWin.dismiss();
		}
		return false;
	}
}
