/*
 * Click handler that clears the activity's list and then loads a page into it.
 */
package selnotia.pindao;

import android.view.View;

final class TjLoadClickListener implements View.OnClickListener {
	final PindaoTjActivity activity;

	TjLoadClickListener(PindaoTjActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.resetList();
		activity.loadPage();

	}

}
