/*
 * Click handler that requests the search again for UserFriendsSearchActivity without calling
 * resetSearch first.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsSearchRefreshListener implements View.OnClickListener{

	final UserFriendsSearchActivity activity;

	UserFriendsSearchRefreshListener(UserFriendsSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		UserFriendsSearchActivity.requestSearch(activity);
	}
	
}
