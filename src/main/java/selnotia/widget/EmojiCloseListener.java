/*
 * Click handler that hides the emoji popup by calling showPopWin(false) on its layout.
 */
package selnotia.widget;

import android.view.View;

final class EmojiCloseListener implements View.OnClickListener {
	final EmojiInputLayout layout;

	EmojiCloseListener(EmojiInputLayout layout)
	{
		this.layout = layout;
		return;
	}

	@Override
	public final void onClick(View v)
	{
		this.layout.showPopWin(false);
		return;
	}
}
