package selnotia.huashuo;

import android.view.View;

/**
 * Forwards every click to openShareApp on the owning settings activity.
 */
final class SettingNClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  SettingNClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.openShareApp();
  }
}
