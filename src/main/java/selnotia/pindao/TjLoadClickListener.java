package selnotia.pindao;

import android.view.View;

final class TjLoadClickListener implements View.OnClickListener {
	final PindaoTjActivity acti;;

	TjLoadClickListener(PindaoTjActivity acti) {
		this.acti = acti;
	}

	@Override
	public final void onClick(View v) {
		acti.resetList();
		acti.loadPage();

	}

}
