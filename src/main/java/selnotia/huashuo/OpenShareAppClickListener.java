/*
 * Forwards each click to openShareApp on the settings activity and does nothing else.
 */
package selnotia.huashuo;

import android.view.View;

final class OpenShareAppClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  OpenShareAppClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.openShareApp();
  }
}
