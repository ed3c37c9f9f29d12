package selnotia.pindao;

import android.view.View;

final class TjRefreshClickListener implements View.OnClickListener {
	final PindaoTjActivity acti;;

	TjRefreshClickListener(PindaoTjActivity acti) {
		this.acti = acti;
	}

	@Override
	public final void onClick(View v) {
		acti.loadPage();

	}

}
