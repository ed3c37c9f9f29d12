package selnotia.huashuo;

import android.widget.TextView;

/**
 * The views of one hot-topic row: heat value and title.
 */
final class RichTextHolder {
	final HotItemAdapter owner;
	TextView value = null;
	TextView label = null;

	RichTextHolder(HotItemAdapter owner, byte b) {
		this.owner = owner;
	}
}
