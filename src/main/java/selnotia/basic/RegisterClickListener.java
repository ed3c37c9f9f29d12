/*
 * Register button in the IM login dialog, which opens registration, closes the dialog and finishes
 * the IM screen so it is not returned to.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {

	RegisterClickListener(final UdpImActivity activity) {
		this.activity = activity;
	}

	final UdpImActivity activity;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, UserRegistActivity.class);
		activity.startActivity(intent);
		activity.loginDialog.dismiss();
		activity.finish();
	}

}
