package selnotia.huashuo;

import android.view.View;

/**
 * Retry button of the recommendation page's failure panel: asks for its sections again.
 */
final class MainLoadClickListener implements View.OnClickListener {
	final HuashuoMainActivity activity;

	MainLoadClickListener(HuashuoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new MainRefreshClickListener(activity).onClick(v);
	}
}
