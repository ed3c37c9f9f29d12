/*
 * Click handler that starts PindaoHuashuoCreatorActivity from the stored activity, whichever view
 * was clicked.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class OpenHuashuoCreatorListener implements View.OnClickListener {
	final PindaoDTActivity activity;
	
	OpenHuashuoCreatorListener(PindaoDTActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PindaoHuashuoCreatorActivity.class);
		activity.startActivity(intent);
	}

}
