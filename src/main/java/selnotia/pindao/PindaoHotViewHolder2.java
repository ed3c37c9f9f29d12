package selnotia.pindao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PindaoHotViewHolder2{
	
	final PindaoHotAdapter2 adapter;
	
	ImageView logo = null;
	TextView  title = null;
	TextView  jiaNum = null;
	View      jiaNumArea = null;
	TextView  desc = null;
	TextView  distance = null;
	
	private PindaoHotViewHolder2(PindaoHotAdapter2 a){
		adapter = a;
	}

	/**
	 * The byte argument is ignored; this constructor only calls the private one.
	 */
	PindaoHotViewHolder2(PindaoHotAdapter2 a, byte b){
		this(a);
	}
}
