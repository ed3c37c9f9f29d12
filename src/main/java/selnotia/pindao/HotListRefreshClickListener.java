/*
 * On click, clears the hot list and then loads the hot kinds again, so the reload starts from an
 * empty list.
 */
package selnotia.pindao;

import android.view.View;

final class HotListRefreshClickListener implements View.OnClickListener {
	final PindaoHotListActivity activity;

	HotListRefreshClickListener(PindaoHotListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.resetList();
		activity.loadHotKinds();
	}
}
