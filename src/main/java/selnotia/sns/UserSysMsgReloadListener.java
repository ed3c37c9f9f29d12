/*
 * A tap reloads the system messages by calling loadMessages.
 */
package selnotia.sns;

import android.view.View;

final class UserSysMsgReloadListener implements View.OnClickListener {
	final UserSysMsgActivity activity;

	UserSysMsgReloadListener(UserSysMsgActivity ac) {
		super();
		activity=ac;
	}

	@Override
	public final void onClick(View view) {
		activity.loadMessages();
	}

}
