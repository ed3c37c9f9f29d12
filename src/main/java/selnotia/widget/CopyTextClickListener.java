/*
 * Positive-button handler for the copy prompt that puts the long-pressed text view's text on the
 * clipboard and logs it. It reaches the view through the long-click listener that created it.
 */
package selnotia.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.util.Log;

final class CopyTextClickListener implements DialogInterface.OnClickListener {
	final CommTextLongClickListener longClickListener;

	CopyTextClickListener(CommTextLongClickListener longClickListener)
	{
		this.longClickListener = longClickListener;
		return;
	}

	/**
	 * The clipboard service is fetched through the application context, and the view's current
	 * text replaces the clipboard contents; `which` is not used.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((ClipboardManager) this.longClickListener.textView.context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.longClickListener.textView.getText());
		Log.d(CommTextView.TAG, new StringBuilder().append("复制内容：").append(this.longClickListener.textView.getText()).toString());
		return;
	}
}
