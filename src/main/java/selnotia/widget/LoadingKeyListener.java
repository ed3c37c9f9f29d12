/*
 * Dismisses the loading dialog on a completed Back press: only key-up and not canceled; other keys
 * and events return false so default handling runs.
 */
package selnotia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoadingKeyListener implements DialogInterface.OnKeyListener{
	final LoadingDialog dialog;

	LoadingKeyListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event){
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==  KeyEvent.ACTION_UP && !event.isCanceled() ) {
			this.dialog.dismissLoading();
			return true;
		}
		return false;
	}
}
