/*
 * Click handler bound to one CircleNotice that opens UserMsgActivity for the notice's user. It
 * takes uid from notice.userId and name from notice.name.
 */
package selnotia.circle;

import android.content.Intent;
import android.view.View;

import selnotia.sns.UserMsgActivity;

final class CircleNoticeUserMsgListener implements View.OnClickListener {
  final CircleNoticeActivity activity;
  final CircleNotice notice;
  CircleNoticeUserMsgListener(CircleNoticeActivity a, CircleNotice n) {
	activity  =a ; notice = n;
  }
  public final void onClick(View v) {
    Intent it = new Intent(activity, UserMsgActivity.class);
    it.putExtra("uid", notice.userId);
    // tx_id is always the fixed "0" here and is never taken from the notice.
    it.putExtra("tx_id", "0");
    it.putExtra("name", notice.name);
    activity.startActivity(it);
  }
}
