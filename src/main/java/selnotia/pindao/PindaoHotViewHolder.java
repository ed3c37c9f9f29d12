/*
 * Caches the logo, title, member-count text and area, and description views of one hot-list row.
 * The byte argument only reaches the private constructor and is ignored.
 */
package selnotia.pindao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PindaoHotViewHolder {

	final PindaoHotAdapter adapter ;
	ImageView logo;
	TextView title;
	TextView jiaNum ;
	View jiaNumArea ;
	TextView desc ;
	private PindaoHotViewHolder(PindaoHotAdapter adapter) {
		this.adapter = adapter;
		logo = null ;
		title = null ;
		jiaNum = null ;
		jiaNumArea = null ;
		desc = null ;
	}
	
	PindaoHotViewHolder(PindaoHotAdapter adapter, byte ignored) {
		this(adapter);
	}
}
