package selnotia.pindao;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final PindaoHuashuoCreatorActivity activity;

	ConfirmClickListener(PindaoHuashuoCreatorActivity activity) {
		// The form is submitted only when checkLogin returns true.
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.checkLogin()) {
			activity.submit();
		}
	}
}
