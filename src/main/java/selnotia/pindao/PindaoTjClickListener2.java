package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class PindaoTjClickListener2 implements View.OnClickListener{
	
	final PindaoActivity activity;
	
	PindaoTjClickListener2(PindaoActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		// Opens PindaoTjActivity with the user_start flag set to true.
		Intent intent = new Intent(activity, PindaoTjActivity.class);
		intent.putExtra("user_start", true);
		activity.startActivity(intent);
	}

}
