/*
 * Dialog button handler that starts MyCardActivity from the user page, passing no extras and
 * expecting no result back.
 */
package selnotia.lbbs;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.circle.MyCardActivity;

final class OpenMyCardListener implements DialogInterface.OnClickListener {
	final LbbsUserPageActivity activity;

	OpenMyCardListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		Intent intent = new Intent(activity, MyCardActivity.class);
		activity.startActivity(intent);
	}
}
