package selnotia.circle;

import android.view.View;

final class CircleMsgRefreshListener implements View.OnClickListener {
  final CircleMsgActivity activity;
  CircleMsgRefreshListener(CircleMsgActivity a) { activity = a; }
  public final void onClick(View v) {
	// The list is reset before the message list reloads.
	activity.resetMsgList();
	activity.loadCircleMsgs();
  }
}
