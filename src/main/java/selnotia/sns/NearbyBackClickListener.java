package selnotia.sns;

import android.view.View;

/**
 * Title back button of the nearby-users screen.
 */
final class NearbyBackClickListener implements View.OnClickListener {
	final NearbyUsersActivity activity;

	NearbyBackClickListener(NearbyUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
