/*
 * Listens for the activity's refresh broadcast. An "op" extra of "back" acts as a back press. Any
 * other or missing op reloads the stored channel list and refreshes the screen, but only when the
 * list object exists.
 */
package selnotia.pindao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class PindaoRefreshReceiver extends BroadcastReceiver {
	final PindaoDTActivity activity;

	PindaoRefreshReceiver(PindaoDTActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// Broadcasts whose action differs from activity.refreshAction are ignored.
			if (action != null && action.equals(activity.refreshAction)) {
				String op = intent.getStringExtra("op");
				if (op != null && op.equals("back")) {
					activity.onBackPressed();
				} else if (activity.pindaoList != null) {

					// The list's current items become the source. Then layout, items, news and
					// login tips are all refreshed in that order.
					activity.allItems = activity.pindaoList.loadPindaoList();
					Log.d(PindaoDTActivity.logTag,
							(new StringBuilder("onResume list-size:"))
									.append(activity.allItems.size()).toString());
					activity.initLayoutMetrics();
					activity.reloadItems();
					// As in CloudSyncCallback, layout metrics are computed before the items are
					// reloaded.
					activity.pindaoList.syncToNetwork();
					activity.fetchNews();
					activity.updateLoginTips() ;
				}
			}
		}
	}
}
