/*
 * Resets the activity's paging state before refreshFriends, so the refresh does not continue from
 * the current page position.
 */
package selnotia.sns;

import android.view.View;

final class UserNetFriendsReloadListener implements View.OnClickListener {
	final UserNetFriendsActivity activity;

	UserNetFriendsReloadListener(UserNetFriendsActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onClick(View view) {
		activity.resetPaging();
		activity.refreshFriends();

	}

}
