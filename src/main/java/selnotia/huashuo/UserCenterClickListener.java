/*
 * Click handler that opens UserHomeActivity for a logged-in user and UserLoginActivity otherwise,
 * checking isLoggedIn on each click.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;
import selnotia.basic.UserLoginActivity;

final class UserCenterClickListener implements View.OnClickListener {

	final HuashuoViewMenuActivity activity;


	UserCenterClickListener(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(final View v) {
		Class homeClass = activity.isLoggedIn() ? UserHomeActivity.class
				: UserLoginActivity.class;
		Intent intent = new Intent(activity, homeClass);
		activity.startActivity(intent);
	}
}
