/*
 * Search button handler for UserFriendsSearchActivity. It copies the edit box text into keyword,
 * then either warns that the keyword is empty or shows the search tips, resets the earlier results
 * and requests the search.
 */
package selnotia.sns;

import android.app.AlertDialog;
import android.view.View;

final class UserFriendsSearchButtonListener implements View.OnClickListener{

	final UserFriendsSearchActivity activity;

	UserFriendsSearchButtonListener(UserFriendsSearchActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.keyword = activity.keyEdit.getText().toString();
		// An empty keyword only shows a dialog. No tips, reset or load follow.
		if ( activity.keyword==null || activity.keyword.length()<=0 ){
			new AlertDialog.Builder(activity.getDialogContext())
			.setMessage("搜索关键词过短，须为1个字符以上")
			.setPositiveButton("确定", null)
			.create().show();
		}else{
			activity.toggleSearchTips(true);
			activity.resetSearch();
			UserFriendsSearchActivity.requestSearch(activity);
		}
	}
	
}
