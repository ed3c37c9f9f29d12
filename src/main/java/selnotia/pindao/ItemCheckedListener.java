/*
 * Mirrors one checkbox into the activity's statusChecked array; each listener is bound to a fixed
 * index, which must lie inside that array.
 */
package selnotia.pindao;

import android.widget.CompoundButton;

final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final PindaoHuashuoCreatorActivity activity;
	final int index;

	ItemCheckedListener(PindaoHuashuoCreatorActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.statusChecked[index] = isChecked;
	}
}
