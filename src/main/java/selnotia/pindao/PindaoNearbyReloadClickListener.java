package selnotia.pindao;

import android.view.View;

final class PindaoNearbyReloadClickListener implements View.OnClickListener{
	
	final PindaoNearbyListActivity activity;
	
	PindaoNearbyReloadClickListener(PindaoNearbyListActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		// Images are released before the list is requested again.
		activity.resetList();
		activity.loadNearby();
	}
}
