/*
 * Click handler for the third tab that clears its unread marker on the tab layout, sets
 * needsRefresh and selects tab index 2.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsViewThirdTabListener implements View.OnClickListener{

	final UserFriendsViewActivity activity;

	UserFriendsViewThirdTabListener(UserFriendsViewActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.tabLayout.setTabUnread(2, false);
		activity.needsRefresh = true;
		
		activity.selectTab(2);
	}
	
}
