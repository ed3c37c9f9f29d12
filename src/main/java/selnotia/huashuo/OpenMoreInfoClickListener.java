/*
 * Forwards each click to openMoreInfo on the settings activity and does nothing else.
 */
package selnotia.huashuo;

import android.view.View;

final class OpenMoreInfoClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  OpenMoreInfoClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.openMoreInfo();
  }
}
