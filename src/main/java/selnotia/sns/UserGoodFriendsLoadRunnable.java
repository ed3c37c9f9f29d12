/*
 * Runs on the activity's handler after a friends reply is stored. It parses and shows the friends,
 * hides the loading view, and clears loading and reserved3. It then sizes the list with the item
 * height resource converted from dip to pixels.
 */
package selnotia.sns;

import android.view.View;

import selnotia.util.ListViewUtils;
import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

final class UserGoodFriendsLoadRunnable implements Runnable{

	final UserGoodFriendsActivity activity;
	
	UserGoodFriendsLoadRunnable(UserGoodFriendsActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.parseFriends();
		
		activity.showFriends();
		
		activity.loadingView.setVisibility(View.GONE);
		activity.loading = false;
		
		activity.reserved3 = false;
		
		ListViewUtils.setHeightWithSpacer(activity.listView,ScreenUtil.dipToPx(activity.getApplication(),activity.getApplication().getResources().getInteger(R.integer.user_net_friend_item_height)));
	}
	
}
