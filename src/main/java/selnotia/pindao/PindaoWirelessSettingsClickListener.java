/*
 * Click handler that opens the system wireless settings screen with
 * Settings.ACTION_WIRELESS_SETTINGS, started from the PindaoActivity.
 */
package selnotia.pindao;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class PindaoWirelessSettingsClickListener implements View.OnClickListener {
	final PindaoActivity activity;

	PindaoWirelessSettingsClickListener(PindaoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(i);
	}
}
