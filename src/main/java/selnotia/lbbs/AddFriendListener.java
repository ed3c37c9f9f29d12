/*
 * Click handler that asks for confirmation before sending a friend request. Its positive button
 * goes to FriendConfirmListener, which calls addFriend(2), while the acquaintance dialog passes 1.
 * The negative button just closes the dialog.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.view.View;

final class AddFriendListener implements View.OnClickListener {
	final LbbsUserPageActivity activity;

	AddFriendListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("\u6dfb\u52a0\u4e3a\u670b\u53cb");
		builder.setMessage("\u6dfb\u52a0\u4e3a\u670b\u53cb\uff0c\u76f8\u4e92\u95f4\u53ef\u4ee5\u67e5\u770b\u5bf9\u65b9\u7684\u771f\u5b9e\u540d\u7247\u4fe1\u606f\uff08\u624b\u673a\u3001QQ\u3001\u90ae\u7bb1\u7b49\uff09");
		builder.setPositiveButton("\u786e\u5b9a", new FriendConfirmListener(this));
		builder.setNegativeButton("\u53d6\u6d88", null);
		builder.create().show();
	}
}
