/*
 * Clickable span that EmojiParser lays over each replaced emoji; its click handler only writes a
 * debug log line.
 */
package selnotia.richtext;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

final class EmojiClickSpan extends ClickableSpan {
	final EmojiParser parser;

	EmojiClickSpan(EmojiParser parser) {
		super();
		this.parser = parser;
	}

	@Override
	public void onClick(View widget) {
        Log.d(EmojiParser.TAG, "into emoji onclick!");
	}

}
