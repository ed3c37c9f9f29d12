/*
 * Opens PindaoTjActivity from the PindaoActivity on click, putting the boolean extra user_start
 * set to true in the intent.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class PindaoOpenTjListener implements View.OnClickListener{
	
	final PindaoActivity activity;
	
	PindaoOpenTjListener(PindaoActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PindaoTjActivity.class);
		intent.putExtra("user_start", true);
		activity.startActivity(intent);
	}

}
