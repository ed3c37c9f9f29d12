/*
 * Caches the title text and the grid of one distance-group row. The byte argument only reaches the
 * private constructor and is otherwise ignored.
 */
package selnotia.pindao;

import android.widget.GridView;
import android.widget.TextView;

final class DistanceGroupHolder {

	final PindaoDistanceAdapter adapter ;
	TextView tips ;
	GridView grid ;
	private DistanceGroupHolder(PindaoDistanceAdapter adapter) {
		this.adapter = adapter;
		tips = null;
		grid = null;
	}
	
	DistanceGroupHolder(PindaoDistanceAdapter adapter, byte ignored) {
		this(adapter);
	}
}
