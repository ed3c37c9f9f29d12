package selnotia.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.selnotia.sns.user_friend.change_page: op "status" asks the server for the user
 * status again, so the friend counts and news marks follow the change.
 */
final class StatusBroadcastReceiver extends BroadcastReceiver {
	final UserFriendsActivityGroup group;

	StatusBroadcastReceiver(UserFriendsActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("status".equals(intent.getStringExtra("op"))) {
			group.requestUserStatus();
		}
	}
}
