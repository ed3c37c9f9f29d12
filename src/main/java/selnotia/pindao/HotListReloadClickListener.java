package selnotia.pindao;

import android.view.View;

final class HotListReloadClickListener implements View.OnClickListener {
	final PindaoHotListActivity activity;

	HotListReloadClickListener(PindaoHotListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Reloads without resetting the list, unlike the retry and refresh buttons.
		activity.loadHotKinds();
	}
}
