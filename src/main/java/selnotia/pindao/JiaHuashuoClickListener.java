/*
 * Click handler that opens PindaoJiaHuashuoActivity from the PindaoActivity it was built with,
 * using a plain intent with no extras.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class JiaHuashuoClickListener implements View.OnClickListener {
	final PindaoActivity activity;

	JiaHuashuoClickListener(PindaoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent i = new Intent(activity, PindaoJiaHuashuoActivity.class);
		activity.startActivity(i);
	}
}
