/*
 * Submit click handler for UserFriendsSearchActivity. Unlike UserFriendsSearchButtonListener, it
 * sends the search without reading or checking the edit box.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsSearchSubmitListener implements View.OnClickListener{

	final UserFriendsSearchActivity activity;
	
	UserFriendsSearchSubmitListener(UserFriendsSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The results are reset before each search load.
		activity.resetSearch();
		UserFriendsSearchActivity.requestSearch(activity);
	}
	
}
