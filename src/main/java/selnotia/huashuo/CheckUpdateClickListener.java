/*
 * Forwards each click to checkUpdate on the settings activity and does nothing else.
 */
package selnotia.huashuo;

import android.view.View;

final class CheckUpdateClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  CheckUpdateClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.checkUpdate();
  }
}
