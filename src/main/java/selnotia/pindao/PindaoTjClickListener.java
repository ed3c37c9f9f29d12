/*
 * Click handler for the channel activity that starts PindaoTjActivity. It then hides the
 * activity's shared tip view, so the tip does not show on return.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class PindaoTjClickListener implements View.OnClickListener {
	final PindaoDTActivity activity;

	PindaoTjClickListener(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Opens PindaoTjActivity and then hides the tip view.
		Intent intent = new Intent(activity, PindaoTjActivity.class) ;
		activity.startActivity(intent);
		activity.tipsView.setVisibility(View.GONE);
	}
}
