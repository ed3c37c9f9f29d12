/*
 * Runs on the handler after a friends response is stored. It parses the response, sets up the
 * adapter, hides loading and clears both loading flags, then resizes the list.
 */
package selnotia.sns;

import android.view.View;

import selnotia.util.ListViewUtils;
import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

final class UserNetFriendsUpdateTask implements Runnable {
	final UserNetFriendsActivity activity;

	UserNetFriendsUpdateTask(UserNetFriendsActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run(){
		
		activity.parseFriends();
		activity.setupAdapter();
		activity.loadingView.setVisibility(View.GONE);
		activity.loading=false;
		activity.scrollLoading=false;
		
		// The row height is an integer resource in dip, converted to pixels for this screen before
		// it is passed to setHeightWithSpacer.
		int itemHeight=ScreenUtil.dipToPx(
				activity.getApplication(),
				activity.getApplication().getResources().getInteger(R.integer.user_net_friend_item_height));
		ListViewUtils.setHeightWithSpacer(activity.listView, itemHeight);
	}
}
