/*
 * Holds the child views of one nearby row, so NearbyAdapter.getView looks them up only when the
 * row is inflated. All fields start null.
 */
package selnotia.huashuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class NearbyViewHolder {
	final NearbyAdapter adapter;

	ImageView logo;	
	TextView title;
	TextView jiaNum;
	View jiaNumArea;
	TextView desc;
	TextView distance;
	
	
	NearbyViewHolder(NearbyAdapter adapter) {
		this.adapter = adapter;
		logo = null;
		title =null;
		jiaNum = null;
		jiaNumArea = null;
		desc = null;
		distance = null;		
	}
}
