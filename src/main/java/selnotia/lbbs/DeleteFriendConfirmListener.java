/*
 * Dialog positive-button handler that calls requestDelFriend on the activity it reaches through
 * the DeleteFriendListener that built the dialog.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

final class DeleteFriendConfirmListener implements DialogInterface.OnClickListener {
	final DeleteFriendListener parent;

	DeleteFriendConfirmListener(DeleteFriendListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		parent.activity.requestDelFriend();
	}
}
