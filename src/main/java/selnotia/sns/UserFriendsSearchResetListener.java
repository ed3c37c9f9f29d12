/*
 * Reset click handler that hides the activity's result body and empties both the edit box and
 * keyword, without sending a request.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsSearchResetListener implements View.OnClickListener{

	final UserFriendsSearchActivity activity;
	
	UserFriendsSearchResetListener(UserFriendsSearchActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.bodyView.setVisibility(View.GONE);
		activity.keyEdit.setText("");
		activity.keyword = "";
	}
	
}
