/*
 * Caches the six views of one nearby row so PindaoNearbyAdapter can reach them on a recycled row
 * without findViewById, and it lives in the row's tag.
 */
package selnotia.pindao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PindaoNearbyViewHolder{
	
	final PindaoNearbyAdapter adapter;
	
	ImageView logo = null;
	TextView  title = null;
	TextView  jiaNum = null;
	View      jiaNumArea = null;
	TextView  desc = null;
	TextView  distance = null;
	
	private PindaoNearbyViewHolder(PindaoNearbyAdapter a){
		adapter = a;
	}

	PindaoNearbyViewHolder(PindaoNearbyAdapter a, byte b){
		this(a);
	}
}
