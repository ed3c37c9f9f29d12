/*
 * Starts PindaoJiaLifeFuncActivity from the channel activity when the view is clicked; no other
 * activity state is touched.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class JiaLifeClickListener implements View.OnClickListener {
	final PindaoDTActivity activity;

	JiaLifeClickListener(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PindaoJiaLifeFuncActivity.class) ;
		activity.startActivity(intent);
	}
}
