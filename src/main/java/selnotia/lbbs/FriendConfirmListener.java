/*
 * Dialog positive-button handler that calls addFriend with 2 on the activity it reaches through
 * its AddFriendListener.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

final class FriendConfirmListener implements DialogInterface.OnClickListener {
	final AddFriendListener parent;

	FriendConfirmListener(AddFriendListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		parent.activity.addFriend(2);
	}
}
