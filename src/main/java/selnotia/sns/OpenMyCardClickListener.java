package selnotia.sns;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.circle.MyCardActivity;

/**
 * Opens the user's own card, which accepting a friend request needs.
 */
final class OpenMyCardClickListener implements DialogInterface.OnClickListener {
	final UserFriendReqListActivity activity;

	OpenMyCardClickListener(UserFriendReqListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, MyCardActivity.class));
	}
}
