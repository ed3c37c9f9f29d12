package selnotia.huashuo;

import android.view.View;

/**
 * Retry button of the failure panel: reloads from the first page.
 */
final class FeedsReloadClickListener implements View.OnClickListener {
	final HuashuoNearbyFeedsActivity activity;

	FeedsReloadClickListener(HuashuoNearbyFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reloadNetData();
	}
}
