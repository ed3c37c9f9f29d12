/*
 * Broadcast receiver that lets other components drive the activity's sliding menu and tabs. It can
 * open, close or toggle the menu, finish the activity when op is "quit", or otherwise switch to
 * the tab named by the "tab_id" extra.
 */
package selnotia.huashuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MenuControlReceiver extends BroadcastReceiver {

	final HuashuoViewMenuActivity activity;


	MenuControlReceiver(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onReceive(final Context c, final Intent intent) {
		// A "toggle" extra takes precedence over "op". A toggle value other than "open" or "close"
		// toggles the menu.
		if (intent != null) {
			String op = intent.getStringExtra("op");
			String toggle = intent.getStringExtra("toggle");
			Log.d(HuashuoViewMenuActivity.TAG, "onReceive op:" + op + "  toggle:" + toggle);

			if (toggle != null) {
				if (toggle.equals("open")) {
					activity.getSlidingMenu().showMenu(true);
				} else if (toggle.equals("close")) {
					activity.getSlidingMenu().showContent(true);
				} else {
					activity.getSlidingMenu().toggle();
				}
			} else if (op != null && op.equals("quit")) {
				activity.finish();
			} else {
				// The index from indexOfTab is stored as menuIndex and used directly to look up
				// the title passed to showTab.
				String tabId = intent.getStringExtra("tab_id");
				activity.menuIndex = HuashuoViewMenuActivity.indexOfTab(tabId);
				activity.showTab(HuashuoViewMenuActivity.tabTitles[activity.menuIndex]);
			}
		}
	}
}
