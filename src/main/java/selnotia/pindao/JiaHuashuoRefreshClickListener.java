package selnotia.pindao;

import android.view.View;

final class JiaHuashuoRefreshClickListener implements View.OnClickListener{
	
	final PindaoJiaHuashuoActivity activity;
	
	JiaHuashuoRefreshClickListener(PindaoJiaHuashuoActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v){
		// Old images are released before the page is requested again.
		activity.resetList();
		activity.loadPage();
	}
}
