package selnotia.sns;

import android.content.DialogInterface;

/**
 * Accepts a friend request (check 1).
 */
final class AcceptRequestListener implements DialogInterface.OnClickListener {
	final UserFriendReqListActivity activity;
	final FriendRequest request;

	AcceptRequestListener(UserFriendReqListActivity activity, FriendRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.handleRequest(request.flowId, 1);
	}
}
