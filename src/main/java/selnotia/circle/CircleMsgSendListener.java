/*
 * Click handler that takes the current text from the activity's audioRecorder and sends it with
 * sendCircleMsg.
 */
package selnotia.circle;

import android.view.View;

final class CircleMsgSendListener implements View.OnClickListener {
  final CircleMsgActivity activity;
  CircleMsgSendListener(CircleMsgActivity a) { activity = a; }
  public final void onClick(View view) {
    String content = activity.audioRecorder.getText();
    activity.sendCircleMsg(content);
  }
}
