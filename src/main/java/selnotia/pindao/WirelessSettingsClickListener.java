package selnotia.pindao;

import android.content.Intent;
import android.view.View;

final class WirelessSettingsClickListener implements View.OnClickListener {
	final PindaoDTActivity activity;

	WirelessSettingsClickListener(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Opens the system wireless settings screen, then hides the tip with 8, View.GONE.
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		activity.startActivity(intent);
		activity.tipsView.setVisibility(8);
	}
}
