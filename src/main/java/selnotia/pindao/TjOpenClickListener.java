/*
 * Click handler that opens PindaoTjActivity from the PindaoActivity with a plain intent that
 * carries no extras.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class TjOpenClickListener implements View.OnClickListener {
	final PindaoActivity activity;

	TjOpenClickListener(PindaoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent i = new Intent(activity, PindaoTjActivity.class);
		activity.startActivity(i);
	}
}
