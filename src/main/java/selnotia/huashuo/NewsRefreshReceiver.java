/*
 * Reloads the channel list and syncs it to the network when the activity's refreshAction broadcast
 * arrives.
 */
package selnotia.huashuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NewsRefreshReceiver extends BroadcastReceiver {

	final HuashuoViewMenuActivity activity;


	NewsRefreshReceiver(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onReceive(final Context c, final Intent intent) {
		// Nothing happens for a null intent, a different action, op "back", or a selected tab
		// titled "首页". Nothing happens either while pindaoHelper is null.
		if (intent == null) return;
		String action = intent.getAction();
		if (action == null || !action.equals(activity.refreshAction)) return;

		String op = intent.getStringExtra("op");
		if (op != null && op.equals("back")) return;
		if (HuashuoViewMenuActivity.tabTitles[activity.selectedTabIndex()].equals("首页")) return;

		if (activity.pindaoHelper != null) {
			activity.pindaoHelper.loadPindaoList();
			activity.pindaoHelper.syncToNetwork();
		}
	}
}
