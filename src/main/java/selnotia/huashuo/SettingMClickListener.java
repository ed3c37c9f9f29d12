package selnotia.huashuo;

import android.view.View;

/**
 * Forwards every click to openMoreInfo on the owning settings activity.
 */
final class SettingMClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  SettingMClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.openMoreInfo();
  }
}
