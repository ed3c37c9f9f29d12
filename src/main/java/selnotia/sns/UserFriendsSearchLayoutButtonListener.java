/*
 * Search button handler for UserFriendsSearchLayout. It reads the keyword from the edit box and
 * shows a dialog when the keyword is empty.
 */
package selnotia.sns;

import android.app.AlertDialog;
import android.view.View;

final class UserFriendsSearchLayoutButtonListener implements View.OnClickListener{

	final UserFriendsSearchLayout layout;

	UserFriendsSearchLayoutButtonListener(UserFriendsSearchLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		layout.keyword = layout.keyEdit.getText().toString();
		// When the keyword is empty nothing is reset or requested. Otherwise the tips are shown
		// and the results are reset before the request.
		if ( layout.keyword==null || layout.keyword.length()<=0 ){
			new AlertDialog.Builder(layout.getHostContext())
			.setMessage("搜索关键词过短，须为1个字符以上")
			.setPositiveButton("确定", null)
			.create().show();
		}else{
			layout.toggleSearchTips(true);
			layout.resetSearch();
			UserFriendsSearchLayout.requestSearch(layout);
		}
	}
	
}
