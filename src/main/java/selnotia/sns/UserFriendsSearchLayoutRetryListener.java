/*
 * Retry click handler for the layout that calls resetSearch and then requests the search again.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsSearchLayoutRetryListener implements View.OnClickListener{

	final UserFriendsSearchLayout layout;

	UserFriendsSearchLayoutRetryListener(UserFriendsSearchLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		layout.resetSearch();
		UserFriendsSearchLayout.requestSearch(layout);
	}
	
}
