/*
 * Opens UserLoginActivity from the channel activity and then hides the activity's tip view. The
 * recommended-channel and wireless-settings listeners hide this same view.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserLoginActivity;

final class LoginClickListener implements View.OnClickListener {
	final PindaoDTActivity activity;

	LoginClickListener(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivity(intent);
		// The tip is hidden once the login screen is started.
		activity.tipsView.setVisibility(View.GONE);
	}
}
