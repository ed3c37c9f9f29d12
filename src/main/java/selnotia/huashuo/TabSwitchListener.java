package selnotia.huashuo;

import android.util.Log;
import android.view.View;
import android.widget.TabHost;

/**
 * On a tab change, shows the tab and hides its unread badge.
 */
final class TabSwitchListener implements TabHost.OnTabChangeListener {

	final HuashuoViewMenuActivity activity;


	TabSwitchListener(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onTabChanged(final String tabId) {
		Log.d(HuashuoViewMenuActivity.TAG, "tab-item:" + tabId);
		activity.showTab(tabId);

		tabId.equals("朋友");
		int idx = HuashuoViewMenuActivity.indexOfTab(tabId);
		activity.hideUnreadBadge(idx);

		// While earlyTabChanges is at most 1, it only advances. After that, the cached view for this tab,
		// if any, is hidden.
		if (activity.earlyTabChanges <= 1) {
			activity.earlyTabChanges += 1;
		} else {
			View tmp = (View) activity.cache.get(tabId);
			if (tmp != null) {
				tmp.setVisibility(View.GONE);
			}
		}
	}
}
