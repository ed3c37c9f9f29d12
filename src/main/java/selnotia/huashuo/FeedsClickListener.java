package selnotia.huashuo;

import android.view.View;

/**
 * Footer "more"/retry: loads the next page.
 */
final class FeedsClickListener implements View.OnClickListener {
	final HuashuoNearbyFeedsActivity activity;

	FeedsClickListener(HuashuoNearbyFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadFeeds();
	}
}
