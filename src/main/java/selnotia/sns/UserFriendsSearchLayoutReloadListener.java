/*
 * Reload click handler that clears the layout's search with resetSearch and then requests the
 * search again.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsSearchLayoutReloadListener implements View.OnClickListener{

	final UserFriendsSearchLayout layout;
	
	UserFriendsSearchLayoutReloadListener(UserFriendsSearchLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		layout.resetSearch();
		UserFriendsSearchLayout.requestSearch(layout);
	}
	
}
