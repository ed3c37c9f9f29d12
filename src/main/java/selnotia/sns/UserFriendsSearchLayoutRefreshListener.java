/*
 * Click handler that requests the layout's search again without calling resetSearch first.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsSearchLayoutRefreshListener implements View.OnClickListener{

	final UserFriendsSearchLayout layout;

	UserFriendsSearchLayoutRefreshListener(UserFriendsSearchLayout layout){
		this.layout = layout;
	}
	
	@Override
	public final void onClick(View v) {
		UserFriendsSearchLayout.requestSearch(layout);
	}
	
}
