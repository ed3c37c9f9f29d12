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
		// Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK. Returning false lets the key keep
		// propagating.
		if ((event.getAction() == 0) && (keyCode == 4)) {
			this.infoWin.popWin.dismiss();
		}
		return false;
	}
}
