package selnotia.huashuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TabSwitchReceiver2 extends BroadcastReceiver {

	final HuashuoViewActivity activity;

	TabSwitchReceiver2(HuashuoViewActivity ha) {

		activity = ha;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		if (intent != null) {
			String op = intent.getStringExtra("op");
			// An "op" of "quit" closes the activity; a "toggle" broadcast (menu/back) is not a tab
			// switch; any other broadcast switches to the tab named by "tab_id".
			if (op != null && op.equals("quit")) {
				activity.finish();
			} else if (intent.getStringExtra("toggle") == null) {
				String clickedTabId = intent
						.getStringExtra("tab_id");

				int tabIndex = HuashuoViewActivity.indexOfTab(clickedTabId);

				activity.tabHost.setCurrentTab(tabIndex);
			}
		}
	}
}
