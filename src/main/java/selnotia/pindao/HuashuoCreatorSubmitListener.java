package selnotia.pindao;

import android.view.View;

final class HuashuoCreatorSubmitListener implements View.OnClickListener {
	final PindaoHuashuoCreatorActivity activity;

	HuashuoCreatorSubmitListener(PindaoHuashuoCreatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The form is submitted only when checkLogin passes; otherwise the click does nothing here.
		if(activity.checkLogin()){
			activity.submit() ;
		}
	}
}
