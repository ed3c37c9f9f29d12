/*
 * Caches a section row's title view and member grid; SectionGridAdapter.getView stores it as the
 * row's tag.
 */
package selnotia.lbbs;

import android.widget.GridView;
import android.widget.TextView;

final class SectionViewHolder {
	final SectionGridAdapter adapter;
	TextView tips;
	GridView grid;
	
	SectionViewHolder(SectionGridAdapter adapter)
	{
		this.adapter = adapter;
		tips = null;
		grid = null;
	}
}
