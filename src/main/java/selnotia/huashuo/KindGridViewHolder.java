/*
 * Holds the child views of one grid cell, so KindGridAdapter.getView looks them up only when the
 * cell is inflated. All fields start null.
 */
package selnotia.huashuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class KindGridViewHolder {
	final KindGridAdapter adapter;

	TextView title;
	TextView innerTips;
	TextView newsNum;
	ImageView img;
	View imgArea;
	
	KindGridViewHolder(KindGridAdapter adapter) {
		this.adapter = adapter;
		this.title = null;
		this.innerTips = null;
		this.newsNum = null;
		this.img = null;
		this.imgArea = null;
	}
}
