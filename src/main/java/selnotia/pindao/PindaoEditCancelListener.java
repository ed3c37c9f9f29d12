/*
 * Dialog button handler that ends edit mode and keeps the current order. It hides the tip, fully
 * rebuilds the layout, saves the flattened list to the store and then starts a network sync.
 */
package selnotia.pindao;

import android.content.DialogInterface;

import com.pelsarix.laucher.util.Configure;

final class PindaoEditCancelListener implements DialogInterface.OnClickListener {

	final PindaoActivity activity;

	PindaoEditCancelListener(PindaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.hideTips();
		Configure.isEditing = false;
		activity.dragStateListener
				.updateLayout(true, true, true);
		activity.pindaoListStore.setPindaoList(activity.pindaoList);
		activity.pindaoListStore.syncToNetwork();
	}

}
