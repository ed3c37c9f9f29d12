/*
 * Click handler that routes a button press to the activity's login check and submit step;
 * checkLogin runs on every click, before submit.
 */
package selnotia.pindao;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final PindaoHuashuoCreatorActivity activity;

	SaveClickListener(PindaoHuashuoCreatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Submitting happens only when checkLogin returns true.
		if (activity.checkLogin()) {
			activity.submit();
		}
	}
}
