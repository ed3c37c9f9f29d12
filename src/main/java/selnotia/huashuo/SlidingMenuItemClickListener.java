/*
 * Handles taps on the sliding menu. It turns the list position into a tab index and finishes the
 * activity for the last tab. It clears the unread state for the "朋友", "动态" and "设置" tabs, then
 * shows the chosen tab.
 */
package selnotia.huashuo;

import android.view.View;
import android.widget.AdapterView;

final class SlidingMenuItemClickListener implements AdapterView.OnItemClickListener {

	final HuashuoViewMenuActivity activity;


	SlidingMenuItemClickListener(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position,
			final long id) {
		// Header rows are subtracted so that menuIndex indexes tabTitles.
		activity.menuIndex = position - activity.listView.getHeaderViewsCount();
		// The last entry of tabTitles finishes the activity, but execution still goes on to
		// showTab below.
		if (activity.menuIndex == HuashuoViewMenuActivity.tabTitles.length - 1) {
			activity.finish();
		}

		boolean isBadgeTab = (HuashuoViewMenuActivity.tabTitles[activity.menuIndex].equals("朋友")) ||
			(HuashuoViewMenuActivity.tabTitles[activity.menuIndex].equals("动态")) ||
			(HuashuoViewMenuActivity.tabTitles[activity.menuIndex].equals("设置"));
		if (isBadgeTab) {
			activity.tabHasNews[activity.menuIndex] = false;
			activity.notifyAdapterChanged();

			if (MenuState.tabState != null) {
				if (HuashuoViewMenuActivity.tabTitles[activity.menuIndex].equals("动态")) {
					// fromNotify records whether "动态" had unread items before counter 11 is
					// cleared.
					activity.fromNotify = MenuState.tabState.getCountAt(11) > 0;
					MenuState.tabState.clearCount(11);
				} else if (HuashuoViewMenuActivity.tabTitles[activity.menuIndex].equals("朋友")) {
					MenuState.tabState.clearCount(2);
					MenuState.tabState.clearCount(1);
					MenuState.tabState.clearCount(0);
				} else if (HuashuoViewMenuActivity.tabTitles[activity.menuIndex].equals("设置")) {
					MenuState.tabState.clearCount(13);
				}
			}

			// The broadcast is sent after the counters are cleared, so receivers read the new
			// counts.
			NotifyCenter.sendNewsNotifyBroadcast(activity);
		}

		activity.notifyAdapterChanged();
		activity.showTab(HuashuoViewMenuActivity.tabTitles[activity.menuIndex]);
	}
}
