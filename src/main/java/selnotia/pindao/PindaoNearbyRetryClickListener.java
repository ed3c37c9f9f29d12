/*
 * Calls resetList and then loadNearby on the activity when clicked, with the reset always coming
 * first.
 */
package selnotia.pindao;

import android.view.View;

final class PindaoNearbyRetryClickListener implements View.OnClickListener{
	
	final PindaoNearbyListActivity activity;
	
	PindaoNearbyRetryClickListener(PindaoNearbyListActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		activity.resetList();
		activity.loadNearby();
	}
}
