/*
 * Click handler that shows a confirmation dialog before a friend is deleted. Confirming calls
 * requestDelFriend through DeleteFriendConfirmListener, and cancelling just closes the dialog.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.view.View;

final class DeleteFriendListener implements View.OnClickListener {
	final LbbsUserPageActivity activity;

	DeleteFriendListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The title embeds the current text of delFriendButton between two fixed strings, so the
		// title changes whenever that label changes.
		builder.setTitle(("\u786e\u5b9a" + activity.delFriendButton.getText().toString() + "\uff1f"));
		builder.setMessage("\u6b64\u64cd\u4f5c\u5c06\u5220\u9664\u60a8\u4eec\u4fe9\u95f4\u76f8\u4e92\u95f4\u7684\u597d\u53cb\u5173\u7cfb\uff0c\u6b64\u64cd\u4f5c\u4e0d\u53ef\u6062\u590d\uff01");
		builder.setPositiveButton("\u786e\u5b9a", new DeleteFriendConfirmListener(this));
		builder.setNegativeButton("\u53d6\u6d88", null);
		builder.create().show();
	}
}
