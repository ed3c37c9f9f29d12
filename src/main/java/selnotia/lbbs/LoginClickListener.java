/*
 * Dialog button handler that opens UserLoginActivity for a result, using request code 1, so the
 * outcome returns to this activity under that code.
 */
package selnotia.lbbs;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.basic.UserLoginActivity;

final class LoginClickListener implements DialogInterface.OnClickListener {
	final LbbsUserPageActivity activity;

	LoginClickListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
