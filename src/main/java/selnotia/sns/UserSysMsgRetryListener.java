/*
 * A tap retries loading by calling loadMessages.
 */
package selnotia.sns;

import android.view.View;

final class UserSysMsgRetryListener implements View.OnClickListener{

	final UserSysMsgActivity activity;

	UserSysMsgRetryListener(UserSysMsgActivity ac){
		super();
		activity=ac;
	}

	@Override
	public final void onClick(View view) {
		activity.loadMessages();
	}

}
