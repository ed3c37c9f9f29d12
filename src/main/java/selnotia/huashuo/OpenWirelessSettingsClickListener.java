/*
 * Opens the system wireless settings screen on each click, using the
 * Settings.ACTION_WIRELESS_SETTINGS action with no extras.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class OpenWirelessSettingsClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  OpenWirelessSettingsClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    activity.startActivity(i);
  }
}
