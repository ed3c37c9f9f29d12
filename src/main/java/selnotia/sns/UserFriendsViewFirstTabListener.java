/*
 * Click handler for the first tab that sets needsRefresh before selecting tab 0. Unlike the other
 * tab listeners, it leaves the tab's unread marker alone.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsViewFirstTabListener implements View.OnClickListener{

	final UserFriendsViewActivity activity;
	
	UserFriendsViewFirstTabListener(UserFriendsViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
        activity.needsRefresh = true;		

		activity.selectTab(0);
		
	}
	
}
