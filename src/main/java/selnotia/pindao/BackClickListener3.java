package selnotia.pindao;

import android.view.View;

final class BackClickListener3 implements View.OnClickListener {
	final PindaoActivity activity;

	BackClickListener3(PindaoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
