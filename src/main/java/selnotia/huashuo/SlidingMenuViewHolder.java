/*
 * Holds the title, news marker, root and dot views of one sliding menu row. The byte parameter of
 * the package-visible constructor is ignored.
 */
package selnotia.huashuo;

import android.view.View;
import android.widget.TextView;

final class SlidingMenuViewHolder {

	final SlidingMenuAdapter adapter;
	TextView title;
	View news;
	View rootView;
	View dot;


	private SlidingMenuViewHolder(final SlidingMenuAdapter adapter) {
		this.adapter = adapter;
		this.title = null;
		this.news = null;
		this.rootView = null;
		this.dot = null;
	}

	SlidingMenuViewHolder(final SlidingMenuAdapter adapter, final byte unused) {
		this(adapter);
	}
}
