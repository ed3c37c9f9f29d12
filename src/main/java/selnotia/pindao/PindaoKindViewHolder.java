/*
 * Caches the logo and title views of one kind row, and PindaoKindAdapter stores it in the row's
 * tag.
 */
package selnotia.pindao;

import android.widget.ImageView;
import android.widget.TextView;

final class PindaoKindViewHolder{
	final PindaoKindAdapter adapter;
	
	ImageView logo = null;
	TextView  title = null;
	
	private PindaoKindViewHolder(PindaoKindAdapter a){
		adapter = a;
	}

	PindaoKindViewHolder(PindaoKindAdapter a, byte b){
		this(a);
	}
}
