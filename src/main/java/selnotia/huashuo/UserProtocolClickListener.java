/*
 * Shows the user protocol in a SystemTipsDialog on each click. Its text comes from the
 * huashuo_user_protocol_tips and huashuo_user_protocol string resources, with a fixed "0" passed
 * as the middle argument.
 */
package selnotia.huashuo;

import android.view.View;

import selnotia.widget.SystemTipsDialog;

final class UserProtocolClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  UserProtocolClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    SystemTipsDialog
        .createDialog(activity)
        .showTips(
            activity.getString(R.string.huashuo_user_protocol_tips),
            "0",
            activity.getString(R.string.huashuo_user_protocol));
  }
}
