/*
 * Runs on the activity's handler after a search reply is stored. It appends and shows the results,
 * clears loadingInProgress and searchFlag, and hides the loading view. It then sizes the list with
 * the item height resource converted from dip to pixels through the application context.
 */
package selnotia.sns;

import android.view.View;

import selnotia.util.ListViewUtils;
import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

final class UserFriendsSearchLoadRunnable implements Runnable{

	final UserFriendsSearchActivity activity;
	
	UserFriendsSearchLoadRunnable(UserFriendsSearchActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.appendResults();
		
		activity.showSearchResult();

		activity.loadingInProgress = false;		
		activity.loadingView.setVisibility(View.GONE);
		
		activity.searchFlag = false;
		
		ListViewUtils.setHeightWithSpacer(activity.listView,ScreenUtil.dipToPx(activity.getApplication(),activity.getApplication().getResources().getInteger(R.integer.user_net_friend_item_height)));
	}
	
}
