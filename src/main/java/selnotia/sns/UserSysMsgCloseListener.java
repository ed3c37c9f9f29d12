/*
 * A tap closes the system message screen by finishing the activity.
 */
package selnotia.sns;

import android.view.View;

final class UserSysMsgCloseListener implements View.OnClickListener{

	final UserSysMsgActivity activity;

	UserSysMsgCloseListener(UserSysMsgActivity ac){
		super();
		activity=ac;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
