package selnotia.sns;

import android.view.View;

final class UserFriendsSearchRetryListener implements View.OnClickListener{

	final UserFriendsSearchActivity activity;

	UserFriendsSearchRetryListener(UserFriendsSearchActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Portal info is requested before each retried load.
		activity.getPortalInfo();
		activity.load();
	}
	
}
