/*
 * Mirrors one checkbox into statusChecked at the index fixed at construction, so each box needs
 * its own instance.
 */
package selnotia.lbbs;

import android.widget.CompoundButton;

final class LbbsEditIndexCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LbbsEditActivity activity;
	/**
	 * Must lie within statusChecked's bounds.
	 */
	final int index;

	LbbsEditIndexCheckListener(LbbsEditActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onCheckedChanged(CompoundButton v, boolean checked) {
		activity.statusChecked[index] = checked;
	}
}
