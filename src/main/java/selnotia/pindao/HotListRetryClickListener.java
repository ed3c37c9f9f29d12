package selnotia.pindao;

import android.view.View;

final class HotListRetryClickListener implements View.OnClickListener {
	final PindaoHotListActivity activity;

	HotListRetryClickListener(PindaoHotListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The list is reset before it is fetched again.
		activity.resetList();
		activity.loadHotKinds();
	}
}
