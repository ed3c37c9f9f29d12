package selnotia.huashuo;

import android.util.Log;
import android.view.View;
import android.widget.TabHost;

final class HomeTabChangeListener implements TabHost.OnTabChangeListener {

	final HuashuoViewActivity activity;

	HomeTabChangeListener(HuashuoViewActivity ha) {
		activity = ha;
	}

	@Override
	public final void onTabChanged(String tabId) {
		Log.d(HuashuoViewActivity.logTag, "tab-item:" + tabId);

		activity.switchTab(tabId);

		tabId.equals("朋友");

		int tabIndex = HuashuoViewActivity.indexOfTab(tabId);
 
		activity.hideUnread(tabIndex);
		// The first two tab changes only increment earlyTabChanges; later ones hide the view mapped to
		// this tab id.
		if (activity.earlyTabChanges <= 1) {

			activity.earlyTabChanges++;

		} else {

			View oldTab = (View) activity.tabMap.get(tabId);

			if (oldTab != null) {
				oldTab.setVisibility(View.GONE);
			}

		}
	}
}
