/*
 * Launches the channel clicked in one distance group's grid.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PindaoGridClickListener implements AdapterView.OnItemClickListener {
	final PindaoDistanceAdapter adapter ;
	final DistanceGroup group ;
	PindaoGridClickListener(PindaoDistanceAdapter adapter, DistanceGroup group ) {
		this.adapter = adapter ;
		this.group = group ;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the group's own items, the same list its PindaoChannelAdapter was
		// built from.
		PindaoItem info = (PindaoItem) group.items.get(position);
		
		Intent intent = adapter.infoParser.createLaunchIntent(info) ;
		// sortOrder is reset before the launch. Unlike the life-list listener, nothing is
		// reloaded, so the badge changes only on a later bind.
		info.sortOrder = 0 ;
		if(intent != null){
			adapter.context.startActivity(intent) ;
		}
	}
}
