package selnotia.sns;

import android.view.View;

final class UserMsgListRetryListener implements View.OnClickListener{

	final UserMsgListActivity activity;

	UserMsgListRetryListener(UserMsgListActivity ac){
		super();
		activity=ac;
	}

	@Override
	public final void onClick(View view) {
		// Retry loads the messages again, the same action as reload.
		activity.loadMessages();
	}

}
