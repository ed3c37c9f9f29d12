/*
 * Login dialog button that closes the dialog only when the IM activity's login attempt succeeds,
 * leaving it open on failure.
 */
package selnotia.basic;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	DismissClickListener(final UdpImActivity activity) {
		this.activity = activity;
	}

	final UdpImActivity activity;

	@Override
	public final void onClick(View v) {
		if(activity.attemptLogin()){
			activity.loginDialog.dismiss();
		}
	}

}
