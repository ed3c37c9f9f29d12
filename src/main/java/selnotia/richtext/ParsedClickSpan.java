/*
 * Clickable span that CsParserManager attaches over each decoded link; it keeps the prototype
 * parser with the link's view, info and range until the user clicks.
 */
package selnotia.richtext;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

final class ParsedClickSpan extends ClickableSpan {
	final CsParserManager manager;
	TextView view = null;
	int start = 0;
	int end = 0;
	ShareInfo info = null;
	BaseCsParser parser = null;
	public ParsedClickSpan(CsParserManager manager, 
				TextView view, BaseCsParser parser, ShareInfo info, int start, int end) {
		super();
		this.manager = manager;
		this.view = view;
		this.parser = parser;
		this.info = info;
		this.start = start;
		this.end = end;
	}

	@Override
	public void onClick(View widget) {
		Log.d(CsParserManager.TAG, "is click! info:"+info+"\t"+parser);
		
		// A fresh bound parser is created on every click, so any state it keeps, such as a cached
		// pop-up, lasts only for that click.
		parser.create(this.view, this.info, start, end).onClick();
	}

}
