/*
 * Click handler that routes a view tap to the activity's back handling, as if the back key had
 * been pressed.
 */
package selnotia.pindao;

import android.view.View;

final class PindaoBackClickListener implements View.OnClickListener {
	final PindaoActivity activity;

	PindaoBackClickListener(PindaoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
