/*
 * A tap retries by calling loadData on the UserMsgListview, the same call as reload.
 */
package selnotia.sns;

import android.view.View;

final class UserMsgListviewRetryListener implements View.OnClickListener{

	final UserMsgListview listview;

	UserMsgListviewRetryListener(UserMsgListview listview){
		super();
		this.listview=listview;
	}

	@Override
	public final void onClick(View view) {
		listview.loadData();
	}

}
