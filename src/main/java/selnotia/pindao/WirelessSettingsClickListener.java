/*
 * Click handler that sends the user to the platform wireless settings. The intent names only an
 * action, so the system picks whichever screen handles it.
 */
package selnotia.pindao;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WirelessSettingsClickListener implements View.OnClickListener {
	final PindaoDTActivity activity;

	WirelessSettingsClickListener(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Opens the system wireless settings screen, then hides the tip.
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
		activity.tipsView.setVisibility(View.GONE);
	}
}
