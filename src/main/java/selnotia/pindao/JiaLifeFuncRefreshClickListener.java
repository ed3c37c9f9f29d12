package selnotia.pindao;

import android.view.View;

final class JiaLifeFuncRefreshClickListener implements View.OnClickListener{
	
	final PindaoJiaLifeFuncActivity activity;
	
	JiaLifeFuncRefreshClickListener(PindaoJiaLifeFuncActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		// Images are released before the list is requested again.
		activity.resetList();
		activity.loadPindaos();
	}
}
