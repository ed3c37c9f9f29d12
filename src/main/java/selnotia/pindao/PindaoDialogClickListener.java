/*
 * Click handler for popup menu entries. It always dismisses the popup and clears
 * Configure.hidePopMenu. It then starts the activity class it was given, or, when it has none,
 * turns on edit mode, refreshes the grids without rebuilding and shows the edit tip.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

import com.pelsarix.laucher.util.Configure;

import selnotia.huashuo.R;

final class PindaoDialogClickListener implements View.OnClickListener {
	final PindaoActivity activity;
	Class targetClass = null;

	public PindaoDialogClickListener(PindaoActivity activity, Class clazz) {
		this.activity = activity;
		targetClass = clazz;
	}

	public final void onClick(View v) {
		activity.popupMenu.dismiss();
		Configure.hidePopMenu = false;
		if (targetClass != null) {
			Intent intent = new Intent(activity, targetClass);
			activity.startActivity(intent);
		} else {
			// no target class: switch the grid into edit mode
			Configure.isEditing = true;
			// With all flags false, only the grid adapters are notified, and the item list and
			// pages stay as they are.
			activity.dragStateListener.updateLayout(false,
					false, false);
			activity.showTips(activity
					.getString(R.string.lbbs_edit_pindao_list));

		}

	}
}
