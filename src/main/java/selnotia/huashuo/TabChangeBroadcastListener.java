/*
 * Tab change listener that ignores its first call. After that it rebroadcasts each change as a
 * huashuo_root_action intent carrying the tab id, except for "朋友".
 */
package selnotia.huashuo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;

final class TabChangeBroadcastListener implements TabHost.OnTabChangeListener {

	final HuashuoViewMenuActivity activity;


	TabChangeBroadcastListener(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onTabChanged(final String tabId) {
		++activity.tabChangeCount;
		// Calls are ignored until tabChangeCount exceeds 1.
		if (activity.tabChangeCount <= 1) return;

		Log.d(HuashuoViewMenuActivity.TAG, "tab-item:" + tabId);

		if (tabId.equals("朋友")) {
			// For "朋友", the first two counted changes only advance earlyTabChanges. After that,
			// the cached view for the tab, if there is one, is hidden.
			if (activity.earlyTabChanges <= 1) {
				activity.earlyTabChanges += 1;
			} else {
				View tmp = (View) activity.cache.get(tabId);
				if (tmp != null) {
					tmp.setVisibility(View.GONE);
				}
			}
		} else {
			Intent intent = new Intent(activity.getString(R.string.huashuo_root_action));
			intent.putExtra("tab_id", tabId);
			activity.sendBroadcast(intent);
		}
	}
}
