package selnotia.sns;

import android.content.DialogInterface;

/**
 * Rejects a friend request (check 2).
 */
final class RejectRequestListener implements DialogInterface.OnClickListener {
	final UserFriendReqListActivity activity;
	final FriendRequest request;

	RejectRequestListener(UserFriendReqListActivity activity, FriendRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.handleRequest(request.flowId, 2);
	}
}
