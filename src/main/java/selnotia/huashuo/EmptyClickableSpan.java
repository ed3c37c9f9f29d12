package selnotia.huashuo;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Marks a hot-topic title as a link; the row's own click opens the topic.
 */
final class EmptyClickableSpan extends ClickableSpan {
	final HotItemAdapter owner;

	EmptyClickableSpan(HotItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View widget) {
	}
}
