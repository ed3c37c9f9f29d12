package selnotia.sns;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Tap on the offline status of the feeds screen: opens the network settings.
 */
final class NetworkSettingsClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;

	NetworkSettingsClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
