package selnotia.pindao;

import android.view.View;

final class TjRetryClickListener implements View.OnClickListener {
	final PindaoTjActivity acti;;

	TjRetryClickListener(PindaoTjActivity acti) {
		this.acti = acti;
	}

	@Override
	public final void onClick(View v) {
		acti.resetList();
		acti.loadPage();

	}

}
