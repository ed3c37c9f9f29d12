/*
 * Reset click handler that hides the layout's result body and empties both the edit box and
 * keyword, without sending a request.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsSearchLayoutResetListener implements View.OnClickListener{

	final UserFriendsSearchLayout layout;
	
	UserFriendsSearchLayoutResetListener(UserFriendsSearchLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		layout.bodyView.setVisibility(View.GONE);
		layout.keyEdit.setText("");
		layout.keyword = "";
	}
	
}
