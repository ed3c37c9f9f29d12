/*
 * Dialog button handler that opens UserLoginActivity for a result with request code 1; the dialog
 * and the button pressed are not examined.
 */
package selnotia.pindao;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.basic.UserLoginActivity;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final PindaoHuashuoCreatorActivity activity;

	LoginDialogClickListener(PindaoHuashuoCreatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
