/*
 * Click handler that sends the click to emojiDialog.dismissDialog, without going through
 * showPopWin.
 */
package selnotia.widget;

import android.view.View;

final class EmojiDialogDismissListener implements View.OnClickListener {
	final EmojiInputLayout layout;

	EmojiDialogDismissListener(EmojiInputLayout layout)
	{
		this.layout = layout;
		return;
	}

	@Override
	public final void onClick(View v)
	{
		// Dismisses emojiDialog.
		this.layout.emojiDialog.dismissDialog();
		return;
	}
}
