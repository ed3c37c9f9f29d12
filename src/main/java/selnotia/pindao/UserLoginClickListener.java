package selnotia.pindao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import selnotia.basic.UserLoginActivity;

/**
 * Opens the login screen from a channel or settings screen.
 */
public final class UserLoginClickListener implements View.OnClickListener {
	final Activity activity;

	public UserLoginClickListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent i = new Intent(activity, UserLoginActivity.class);
		activity.startActivity(i);
	}
}
