/*
 * Broadcast receiver that calls refreshUserInfo on the activity for every intent it receives,
 * without looking at the action or extras.
 */
package selnotia.huashuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MenuRefreshReceiver extends BroadcastReceiver {

	final HuashuoViewMenuActivity activity;


	MenuRefreshReceiver(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onReceive(final Context c, final Intent i) {
		activity.refreshUserInfo();
	}
}
