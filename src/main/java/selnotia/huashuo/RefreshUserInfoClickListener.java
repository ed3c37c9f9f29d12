package selnotia.huashuo;

import android.view.View;

/**
 * Forwards every click to refreshUserInfo on the owning settings activity.
 */
final class RefreshUserInfoClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  RefreshUserInfoClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.refreshUserInfo();
  }
}
