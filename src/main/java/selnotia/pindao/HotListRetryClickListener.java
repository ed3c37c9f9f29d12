package selnotia.pindao;

import android.view.View;

final class HotListRetryClickListener implements View.OnClickListener {
	final PindaoHotListActivity activity;

	HotListRetryClickListener(PindaoHotListActivity pindaohotlistactivity) {
		activity = pindaohotlistactivity;
	}

	@Override
	public final void onClick(View view) {
		// The list is reset before it is fetched again.
		activity.resetList();
		activity.loadHotKinds();
	}
}
