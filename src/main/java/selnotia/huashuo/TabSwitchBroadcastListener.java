package selnotia.huashuo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;

final class TabSwitchBroadcastListener implements TabHost.OnTabChangeListener {

	final HuashuoViewActivity activity;

	TabSwitchBroadcastListener(HuashuoViewActivity ha) {
		activity = ha;
	}

	@Override
	public final void onTabChanged(String tabId) {

		activity.tabChangeCount++;
		
		// Nothing happens until tabChangeCount, raised on every call, exceeds 1.
		if (activity.tabChangeCount > 1) {
		
		Log.d(HuashuoViewActivity.logTag, "tab-item:" + tabId);

		// Tabs other than "朋友" are rebroadcast with their id as "tab_id"; "朋友" follows the same
		// earlyTabChanges rule as HomeTabChangeListener.
		if (!tabId.equals("朋友")) {

			Intent i = new Intent(activity
					.getString(R.string.huashuo_root_action));
			i.putExtra("tab_id", tabId);

			activity.sendBroadcast(i);

		} else {

			if (activity.earlyTabChanges <= 1) {

				activity.earlyTabChanges++;

			}  else {
				
				View friendTab = (View) activity.tabMap
						.get(tabId);

				if (friendTab != null) {
					friendTab.setVisibility(View.GONE);
				}

			}
		}
		
		}
	}
}
