/*
 * Mirrors one checkbox into statusChecked at the index fixed at construction, so each box needs
 * its own instance.
 */
package selnotia.lbbs;

import android.widget.CompoundButton;

final class LbbsViewCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LbbsViewActivity activity;
	/**
	 * Must lie within statusChecked's bounds.
	 */
	final int index;

	LbbsViewCheckListener(LbbsViewActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onCheckedChanged(CompoundButton v, boolean checked) {
		activity.statusChecked[index] = checked;
	}
}
