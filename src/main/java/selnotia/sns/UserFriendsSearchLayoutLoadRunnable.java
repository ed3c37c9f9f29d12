/*
 * Runs on the layout's handler after a search reply is stored. It appends and shows the results,
 * clears loadingInProgress and searchRequested, and hides the spinner. It then sizes the list
 * using the item height resource converted from dip to pixels.
 */
package selnotia.sns;

import android.view.View;

import selnotia.util.ListViewUtils;
import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

final class UserFriendsSearchLayoutLoadRunnable implements Runnable{

	final UserFriendsSearchLayout layout;
	
	UserFriendsSearchLayoutLoadRunnable(UserFriendsSearchLayout layout){
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.appendResults();
		layout.showSearchResult();
		
		layout.loadingInProgress = false;		
		layout.loadingView.setVisibility(View.GONE);
		
		layout.searchRequested = false;
		
		ListViewUtils.setHeightWithSpacer(layout.listView,ScreenUtil.dipToPx(layout.context,layout.context.getResources().getInteger(R.integer.user_net_friend_item_height)));
	}
	
}
