package selnotia.huashuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Root-shell receiver: "op"=quit closes the root, "tab_id" 朋友 shows the friends page, any other
 * tab id is shown in the embedded view shell.
 */
final class TabSwitchReceiver extends BroadcastReceiver {

	final HuashuoRootActivity activity;

	TabSwitchReceiver(HuashuoRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		if (intent == null)
			return;
		String op = intent.getStringExtra("op");
		String tabId = intent.getStringExtra("tab_id");
		if (op != null && op.equals("quit")) {
			activity.finish();
		} else if ("朋友".equals(tabId)) {
			activity.showFriendsTab();
		} else {
			activity.showTab(tabId);
		}
	}
}
