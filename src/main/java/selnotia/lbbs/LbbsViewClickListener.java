package selnotia.lbbs;

import android.view.View;

/**
 * Every click on the bound view reruns requestChannelInfo on the activity.
 */
final class LbbsViewClickListener implements View.OnClickListener {

	final LbbsViewActivity activity;

	LbbsViewClickListener(LbbsViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.requestChannelInfo();
	}
}
