package selnotia.sns;

import android.view.View;

final class NearbyUsersClickListener implements View.OnClickListener{

	final NearbyUsersActivity activity;
	
	NearbyUsersClickListener(NearbyUsersActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Images are recycled before the new request is sent.
		activity.recycleImages();
		activity.requestNearbyUsers();
	}
	
}
