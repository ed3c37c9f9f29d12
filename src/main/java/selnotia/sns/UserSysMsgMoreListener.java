/*
 * A tap asks the activity to load the next page of system messages.
 */
package selnotia.sns;

import android.view.View;

final class UserSysMsgMoreListener implements View.OnClickListener{

	final UserSysMsgActivity activity;

	UserSysMsgMoreListener(UserSysMsgActivity ac){
		super();
		activity=ac;
	}

	@Override
	public final void onClick(View view) {
		activity.loadMoreMessages();
	}

}
