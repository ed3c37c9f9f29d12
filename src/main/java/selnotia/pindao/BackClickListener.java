/*
 * Routes a view click to the activity's onBackPressed, so the button acts like the system back
 * key.
 */
package selnotia.pindao;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final PindaoDTActivity activity;

	BackClickListener(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackPressed();
	}
}
