/*
 * Key listener for the reply dialog that consumes the back key on release and dismisses the
 * dialog.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CommReplyKeyListener implements DialogInterface.OnKeyListener {
	final CommReplyDialog dialog;

	CommReplyKeyListener(CommReplyDialog dialog)
	{
		this.dialog = dialog;
		return;
	}

	@Override
	public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// Only a BACK up event that was not canceled is handled; down events, canceled releases
		// and other keys return false and pass on.
		if ((keyCode != KeyEvent.KEYCODE_BACK) || ((event.getAction() != KeyEvent.ACTION_UP) || (event.isCanceled()))) {
			handled = false;
		} else {
			this.dialog.dismissDialog();
		}
		return handled;
	}
}
