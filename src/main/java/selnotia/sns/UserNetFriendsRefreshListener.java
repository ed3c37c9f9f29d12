/*
 * A tap refreshes the friend list by calling refreshFriends.
 */
package selnotia.sns;

import android.view.View;

final class UserNetFriendsRefreshListener implements View.OnClickListener{

	final UserNetFriendsActivity activity;

	UserNetFriendsRefreshListener(UserNetFriendsActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public final void onClick(View view) {
		activity.refreshFriends();
	}

}
