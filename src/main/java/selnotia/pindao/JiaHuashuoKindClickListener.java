package selnotia.pindao;

import android.view.View;

final class JiaHuashuoKindClickListener implements View.OnClickListener{
	
	final PindaoJiaHuashuoActivity activity;
	
	JiaHuashuoKindClickListener(PindaoJiaHuashuoActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		// Mode 1 is set and the labels are recoloured before reloading.
		activity.mode = 1;
		activity.highlightSelectedLabel();
		activity.resetList();
		activity.loadPage();
	}
}
