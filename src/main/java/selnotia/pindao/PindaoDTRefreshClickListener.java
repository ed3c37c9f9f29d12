package selnotia.pindao;

import android.view.View;

final class PindaoDTRefreshClickListener implements View.OnClickListener {
	final PindaoDTActivity activity;

	PindaoDTRefreshClickListener(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The refresh button does nothing except call togglePopupMenu on the activity.
		activity.togglePopupMenu();
	}
}
