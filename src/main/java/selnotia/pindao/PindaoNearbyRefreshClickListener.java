/*
 * Triggers loadNearby on the activity when clicked, whereas PindaoNearbyReloadClickListener and
 * PindaoNearbyRetryClickListener call resetList first.
 */
package selnotia.pindao;

import android.view.View;

final class PindaoNearbyRefreshClickListener implements View.OnClickListener{
	
	final PindaoNearbyListActivity activity;
	
	PindaoNearbyRefreshClickListener(PindaoNearbyListActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		// This reloads without resetting the current list.
		activity.loadNearby();
	}
}
