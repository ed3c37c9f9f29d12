/*
 * Closes the PindaoMemsActivity it was created with when its view is clicked.
 */
package selnotia.pindao;

import android.view.View;

final class PindaoMemsFinishClickListener implements View.OnClickListener{
	
	final PindaoMemsActivity activity;
	
	PindaoMemsFinishClickListener(PindaoMemsActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
