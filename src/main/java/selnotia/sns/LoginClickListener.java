package selnotia.sns;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserLoginActivity;

/**
 * Tap on the not-logged-in status of the feeds screen: opens the login screen.
 */
final class LoginClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;

	LoginClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, UserLoginActivity.class));
	}
}
