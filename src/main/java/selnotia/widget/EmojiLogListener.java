/*
 * Emoji selection listener that only writes the chosen emoji text to the debug log under
 * EmojiInputLayout's tag.
 */
package selnotia.widget;

import android.util.Log;

final class EmojiLogListener implements EmojiSelectListener {
	final EmojiInputLayout layout;

	EmojiLogListener(EmojiInputLayout layout)
	{
		this.layout = layout;
		return;
	}

	@Override
	public final void onEmojiSelected(String emoji)
	{
		Log.d(EmojiInputLayout.tag, new StringBuilder().append("emoji:").append(emoji).toString());
		return;
	}
}
