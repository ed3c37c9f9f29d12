/*
 * Turns a tap on an emoji cell into its title in square brackets, so a title "smile" becomes
 * "[smile]". It then closes the popup and hands the text to the layout's mListener.
 */
package selnotia.widget;

import android.view.View;
import android.widget.AdapterView;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	final EmojiInputLayout layout;

	EmojiItemClickListener(EmojiInputLayout layout)
	{
		this.layout = layout;
		return;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{
		String emoji = new StringBuilder().append("[").append(this.layout.emojiTitles[position]).append("]").toString();
		this.layout.showPopWin(false);
		this.layout.mListener.onEmojiSelected(emoji);
		return;
	}
}
