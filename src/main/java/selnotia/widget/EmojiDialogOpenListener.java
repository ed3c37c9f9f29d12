package selnotia.widget;

import android.view.View;

final class EmojiDialogOpenListener implements View.OnClickListener {
	final EmojiInputLayout layout;

	EmojiDialogOpenListener(EmojiInputLayout layout)
	{
		this.layout = layout;
		return;
	}

	@Override
	public final void onClick(View v)
	{
		// Despite the class name, this dismisses emojiDialog.
		this.layout.emojiDialog.dismissDialog();
		return;
	}
}
