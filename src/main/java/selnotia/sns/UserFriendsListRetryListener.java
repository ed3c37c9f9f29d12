/*
 * Retry click handler for the footer that re-runs loadPage, which uses the list view's current
 * page index.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsListRetryListener implements View.OnClickListener{

	final UserFriendsListView list;
	
	UserFriendsListRetryListener(UserFriendsListView list){
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.loadPage();
	}
	
}
