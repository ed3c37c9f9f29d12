/*
 * Broadcast receiver for the activity's refresh action. An op extra of back closes the screen
 * through onBackPressed. Any other op reloads the list from the store, rebuilds pages and layout,
 * syncs to the network and reloads the news URL, but only when pindaoListStore exists.
 */
package selnotia.pindao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class PindaoSyncReceiver extends BroadcastReceiver {
	final PindaoActivity activity;

	PindaoSyncReceiver(PindaoActivity pindaoActivity) {
		super();
		activity = pindaoActivity;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// Intents with a different action, or with no action, are ignored.
			if (action != null && action.equals(activity.refreshAction)) {
				String arg = intent.getStringExtra("op");
				if (arg != null && arg.equals("back")) {
					activity.onBackPressed();
				} else {
					if (activity.pindaoListStore != null) {
						activity.pindaoList = activity.pindaoListStore
								.loadPindaoList();
						Log.d(PindaoActivity.logTag, "onResume list-size:"
								+ activity.pindaoList.size());
						activity.rebuildPages();
						if (activity.dragStateListener != null) {
							activity.dragStateListener.updateLayout(true,
									true, true);
						}
						activity.pindaoListStore.syncToNetwork();
						activity.loadNewsUrl();
					}
				}
			}
		}

	}

}
