/*
 * Click handler that calls loadPage without first resetting the list, unlike the load and retry
 * handlers.
 */
package selnotia.pindao;

import android.view.View;

final class TjRefreshClickListener implements View.OnClickListener {
	final PindaoTjActivity activity;

	TjRefreshClickListener(PindaoTjActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadPage();

	}

}
