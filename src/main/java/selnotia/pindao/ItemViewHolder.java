/*
 * Holds one item's views for a PindaoGridAdapter, with every view field starting null. The package
 * constructor ignores its byte argument and delegates to the private one.
 */
package selnotia.pindao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	final PindaoGridAdapter owner;
	View container;
	View divider;
	ImageView thumbView;
	ImageView badgeView;
	ImageView arrowView;
	TextView titleText;
	TextView subtitleText;

	private ItemViewHolder(PindaoGridAdapter adapter) {
		owner = adapter;
		divider = null;
		titleText = subtitleText = null;
	}

	ItemViewHolder(PindaoGridAdapter adapter, byte ignored) {
		this(adapter);
	}
}
