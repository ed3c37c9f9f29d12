/*
 * A tap reloads the UserMsgListview's data by calling its loadData.
 */
package selnotia.sns;

import android.view.View;

final class UserMsgListviewReloadListener implements View.OnClickListener {
	final UserMsgListview listview;

	UserMsgListviewReloadListener(UserMsgListview listview) {
		this.listview=listview;
	}

	@Override
	public final void onClick(View view) {
		listview.loadData();
	}

}
