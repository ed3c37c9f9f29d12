/*
 * Click handler for the second tab that clears its unread marker on the tab layout, sets
 * needsRefresh and selects tab index 1.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsViewSecondTabListener implements View.OnClickListener{

	final UserFriendsViewActivity activity;

	UserFriendsViewSecondTabListener(UserFriendsViewActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.tabLayout.setTabUnread(1, false);
		activity.needsRefresh = true;
		
		activity.selectTab(1);
	}
	
}
