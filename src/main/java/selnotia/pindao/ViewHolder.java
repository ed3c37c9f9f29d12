/*
 * Holds a row's logo and title views for PindaoSelectAdapter. Both constructors start with null
 * views, which the adapter fills in after inflating the row.
 */
package selnotia.pindao;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final PindaoSelectAdapter adapter;
	ImageView logo;
	TextView title;

	private ViewHolder(PindaoSelectAdapter adapter) {
		this.adapter = adapter;
		logo = null;
		title = null;
	}

	ViewHolder(PindaoSelectAdapter adapter, byte b) {
		this(adapter);
	}
}
