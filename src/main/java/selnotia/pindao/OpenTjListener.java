/*
 * Click handler that opens PindaoTjActivity with the boolean extra "user_start" set to true.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class OpenTjListener implements View.OnClickListener {
	final PindaoDTActivity activity;
	
	OpenTjListener(PindaoDTActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PindaoTjActivity.class);
		intent.putExtra("user_start", true);
		activity.startActivity(intent);
	}
}
