/*
 * Refresh click handler for UserGoodFriendsActivity. UserGoodFriendsReloadListener does the same
 * load but without clearFriends.
 */
package selnotia.sns;

import android.view.View;

final class UserGoodFriendsRefreshListener implements View.OnClickListener{

	final UserGoodFriendsActivity activity;
	
	UserGoodFriendsRefreshListener(UserGoodFriendsActivity activity){
		
		this.activity = activity;
		
	}

	@Override
	public final void onClick(View v) {
		// The list is cleared before the reload.
		activity.clearFriends();
		activity.loadFriends();
	}
	
}
