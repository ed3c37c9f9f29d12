/*
 * Retry click handler; like the load handler, it resets the activity's list before calling
 * loadPage.
 */
package selnotia.pindao;

import android.view.View;

final class TjRetryClickListener implements View.OnClickListener {
	final PindaoTjActivity activity;

	TjRetryClickListener(PindaoTjActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.resetList();
		activity.loadPage();

	}

}
