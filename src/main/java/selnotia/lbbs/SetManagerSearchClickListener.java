/*
 * Search button handler: it stores the edit text as searchKey, even when empty; a non-empty key
 * clears the members and searches, and an empty one shows an alert instead.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.view.View;

final class SetManagerSearchClickListener implements View.OnClickListener{
	final LbbsMainMemSetManagerActivity activity;
	SetManagerSearchClickListener(LbbsMainMemSetManagerActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View v) {
		
		activity.searchKey = activity.keyEdit.getText().toString();

		// Only the length is checked, so a single space counts as a valid key.
		if (activity.searchKey != null && activity.searchKey.length() > 0) {

			activity.hideSearchTips();

			activity.resetMembers();
			activity.searchUsers();

		} else {
			(new AlertDialog.Builder(activity)).setMessage("搜索关键词过短，须为1个字符以上").setPositiveButton(
					"确定", null).create().show();
		}
	}
}
