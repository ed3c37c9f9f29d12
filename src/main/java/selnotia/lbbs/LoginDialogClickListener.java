/*
 * Dialog button handler for LbbsEditActivity: any button opens UserLoginActivity for a result with
 * request code 1, which comes back to that activity's onActivityResult.
 */
package selnotia.lbbs;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.basic.UserLoginActivity;

final class LoginDialogClickListener implements DialogInterface.OnClickListener
{
	final LbbsEditActivity activity;
	LoginDialogClickListener( LbbsEditActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		Intent intent = new Intent( activity, UserLoginActivity.class );

		// start activity for result
		activity.startActivityForResult( intent, 1 );
		return;
	}
}
