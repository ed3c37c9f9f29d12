package selnotia.sns;

import android.view.View;

final class NearbyUsersClickListener implements View.OnClickListener{

	final NearbyUsersActivity activity;
	
	NearbyUsersClickListener(NearbyUsersActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The list is cleared before the new request is sent.
		activity.clearUsers();
		activity.requestNearbyUsers();
	}
	
}
