/*
 * Opens the emoji popup: loads the emoji_titles array into the layout, builds the emoji dialog,
 * then shows the popup.
 */
package selnotia.widget;

import android.view.View;

import selnotia.huashuo.R;

final class EmojiOpenListener implements View.OnClickListener {
	final EmojiInputLayout layout;

	EmojiOpenListener(EmojiInputLayout layout)
	{
		this.layout = layout;
		return;
	}

	@Override
	public final void onClick(View v)
	{
		// Titles are loaded first on every click because EmojiItemClickListener reads emojiTitles
		// by grid position.
		this.layout.emojiTitles = this.layout.context.getResources().getStringArray(R.array.emoji_titles);
		this.layout.initEmojiDialog();
		this.layout.showPopWin(true);
		return;
	}
}
