/*
 * Click handler that calls loadFriends on UserGoodFriendsActivity. UserGoodFriendsRefreshListener
 * runs clearFriends before the same call.
 */
package selnotia.sns;

import android.view.View;

final class UserGoodFriendsReloadListener implements View.OnClickListener{

	final UserGoodFriendsActivity activity;
	
	UserGoodFriendsReloadListener(UserGoodFriendsActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public final void onClick(View v) {		
		// Reloads without clearing the list first.
		this.activity.loadFriends();
	}
	
}
