/*
 * Click handler that only forwards the tap to the activity's popup menu toggle.
 */
package selnotia.pindao;

import android.view.View;

final class PindaoEditToggleListener implements View.OnClickListener {
	final PindaoActivity activity;

	PindaoEditToggleListener(PindaoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.togglePopupMenu();

	}

}
