package selnotia.sns;

import android.view.View;

final class UserGoodFriendsRefreshListener implements View.OnClickListener{

	final UserGoodFriendsActivity activity;
	
	UserGoodFriendsRefreshListener(UserGoodFriendsActivity activity){
		
		this.activity = activity;
		
	}

	@Override
	public final void onClick(View v) {
		// Portal info is requested before the reload.
		activity.getPortalInfo();
		activity.loadRequests();
	}
	
}
