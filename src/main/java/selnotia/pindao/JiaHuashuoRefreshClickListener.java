package selnotia.pindao;

import android.view.View;

final class JiaHuashuoRefreshClickListener implements View.OnClickListener{
	
	final PindaoJiaHuashuoActivity activity;
	
	JiaHuashuoRefreshClickListener(PindaoJiaHuashuoActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v){
		// The list is reset before the page is requested again.
		activity.resetList();
		activity.loadPage();
	}
}
