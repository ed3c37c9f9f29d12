package selnotia.pindao;

import android.view.View;

final class PindaoNearbyReloadClickListener implements View.OnClickListener{
	
	final PindaoNearbyListActivity activity;
	
	PindaoNearbyReloadClickListener(PindaoNearbyListActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		// The list is reset before it is requested again.
		activity.resetList();
		activity.loadNearby();
	}
}
