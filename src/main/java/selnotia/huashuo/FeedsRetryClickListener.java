package selnotia.huashuo;

import android.view.View;

/**
 * Title refresh: reloads from the first page.
 */
final class FeedsRetryClickListener implements View.OnClickListener {
	final HuashuoNearbyFeedsActivity activity;

	FeedsRetryClickListener(HuashuoNearbyFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reloadNetData();
	}
}
