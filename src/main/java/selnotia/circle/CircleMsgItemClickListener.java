package selnotia.circle;

import android.util.Log;
import android.view.View;

public final class CircleMsgItemClickListener implements View.OnClickListener {
  final CircleMsgActivity activity;
  public CircleMsgItemClickListener(CircleMsgActivity a, CircleMessage m) {
	activity = a;
    message = null;
    message = m;
  }

  CircleMessage message;
  public final void onClick(View v) {
    if(message != null) {
      // showMsgInfo runs before the dialog is scrolled to its top and shown. With no dialog, the click is
      // only logged.
      activity.showMsgInfo(message);
      if(activity.msgInfoDialog != null) {
        activity.msgInfoDialog.scrollToTop();
        activity.msgInfoDialog.show();
      } else {
        Log.d(CircleMsgActivity.logTag, "msgInfoDialog is null");
      }
    }
  }
}
