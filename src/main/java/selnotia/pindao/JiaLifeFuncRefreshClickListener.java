package selnotia.pindao;

import android.view.View;

final class JiaLifeFuncRefreshClickListener implements View.OnClickListener{
	
	final PindaoJiaLifeFuncActivity activity;
	
	JiaLifeFuncRefreshClickListener(PindaoJiaLifeFuncActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		// The list is reset before it is requested again.
		activity.resetList();
		activity.loadPindaos();
	}
}
