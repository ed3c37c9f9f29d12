/*
 * Click handler that starts PindaoJiaHuashuoActivity from the stored activity, whichever view was
 * clicked.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class OpenJiaHuashuoListener implements View.OnClickListener {
	final PindaoDTActivity activity;
	
	OpenJiaHuashuoListener(PindaoDTActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PindaoJiaHuashuoActivity.class);
		activity.startActivity(intent);
	}
}
