/*
 * Opens UserMsgActivity for the administrator conversation on each click, passing a fixed uid and
 * display name.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.view.View;

import selnotia.sns.UserMsgActivity;

final class OpenAdminMsgClickListener implements View.OnClickListener {
  final HuashuoShequnCreatorActivity activity;

  OpenAdminMsgClickListener(HuashuoShequnCreatorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View arg0) {
    Intent i = new Intent(activity, UserMsgActivity.class);
    // These values are constants, so they do not depend on any user or group state.
    i.putExtra("uid", "10002");
    i.putExtra("name", "管理员");
    activity.startActivity(i);
  }
}
