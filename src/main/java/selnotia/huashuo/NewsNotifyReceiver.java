/*
 * Turns the unread counters in the shared MenuState.tabState NotifyCenter into per-tab news
 * markers. Counter 11 drives the "动态" tab, counters 0, 1 and 2 drive the "朋友" tab, and counter 13
 * drives the "设置" tab. Each marker is true when its count is above zero, and the menu adapter is
 * then refreshed.
 */
package selnotia.huashuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class NewsNotifyReceiver extends BroadcastReceiver {

	final HuashuoViewMenuActivity activity;


	NewsNotifyReceiver(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onReceive(final Context c, final Intent intent) {
		Log.d(HuashuoViewMenuActivity.TAG, "newsNotifyReceiver-onReceive:" + MenuState.tabState);
		if (MenuState.tabState == null) return;

		NotifyCenter notifyCenter = MenuState.tabState;
		activity.tabHasNews[HuashuoViewMenuActivity.indexOfTab("动态")] = (notifyCenter
				.getCountAt(11) > 0);
		if (notifyCenter.getCountAt(2) > 0
				|| notifyCenter.getCountAt(1) > 0
				|| notifyCenter.getCountAt(0) > 0) {
			activity.tabHasNews[HuashuoViewMenuActivity.indexOfTab("朋友")] = true;
		} else {
			activity.tabHasNews[HuashuoViewMenuActivity.indexOfTab("朋友")] = false;
		}
		activity.tabHasNews[HuashuoViewMenuActivity.indexOfTab("设置")] =
			(notifyCenter.getCountAt(13) > 0);
		activity.notifyAdapterChanged();
	}
}
