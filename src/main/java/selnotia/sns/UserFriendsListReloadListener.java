/*
 * Read-more click handler for the footer that asks the friends list view to request its next page
 * through loadPage.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsListReloadListener implements View.OnClickListener{

	final UserFriendsListView list;
	
	UserFriendsListReloadListener(UserFriendsListView list){
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.loadPage();
	}
	
}
