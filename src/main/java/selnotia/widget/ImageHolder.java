/*
 * Per-row view cache for ImageListAdapter, kept as the row view's tag for reuse on recycled rows.
 */
package selnotia.widget;

import android.widget.CheckBox;
import android.widget.TextView;

final class ImageHolder {
	final ImageListAdapter adapter;
	TextView timeView;
	CommTextView textView;
	CheckBox checkBox;

	ImageHolder(ImageListAdapter imgListAdapter) {
		adapter = imgListAdapter;
		textView = null;
	}

}
