/*
 * Opens UserHomeActivity from the settings activity on each click. The intent carries no extras.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;

final class OpenUserHomeClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  OpenUserHomeClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent i = new Intent(activity, UserHomeActivity.class);
    activity.startActivity(i);
  }
}
