/*
 * Dialog button handler that ends edit mode by dropping in-memory changes. It reloads the list
 * from the store, rebuilds the pages from it and then runs a full layout refresh.
 */
package selnotia.pindao;

import android.content.DialogInterface;

import com.pelsarix.laucher.util.Configure;

final class PindaoEditConfirmListener implements DialogInterface.OnClickListener {
	final PindaoActivity activity;

	PindaoEditConfirmListener(PindaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Configure.isEditing = false;
		activity.pindaoList = activity.pindaoListStore.loadPindaoList();
		activity.rebuildPages();
		activity.dragStateListener
				.updateLayout(true, true, true);
	}
}
