package selnotia.sns;

import android.view.View;

final class UserMsgListReloadListener implements View.OnClickListener {
	final UserMsgListActivity activity;

	UserMsgListReloadListener(UserMsgListActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onClick(View view) {
		// Reload loads the messages again through the activity.
		activity.loadMessages();
	}

}
