/*
 * Opens the user login screen on tap with request code 1, so the hosting activity gets the login
 * result under that code when the screen closes.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserLoginActivity;

final class JiaHuashuoLoginClickListener implements View.OnClickListener
{
    final PindaoJiaHuashuoActivity activity;

	JiaHuashuoLoginClickListener(PindaoJiaHuashuoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
