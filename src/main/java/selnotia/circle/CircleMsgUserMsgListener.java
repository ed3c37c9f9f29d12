/*
 * Click handler bound to one CircleMessage that opens UserMsgActivity for the sender. It passes
 * the message's uid, txId and name as the uid, tx_id and name extras.
 */
package selnotia.circle;

import android.content.Intent;
import android.view.View;

import selnotia.sns.UserMsgActivity;

final class CircleMsgUserMsgListener implements View.OnClickListener {
  final CircleMsgActivity activity;
  final CircleMessage message;
  CircleMsgUserMsgListener(CircleMsgActivity a, CircleMessage m) {
	activity = a; message = m;
  }
  public final void onClick(View view) {
    Intent it = new Intent(activity, UserMsgActivity.class);
    it.putExtra("uid", message.uid);
    it.putExtra("tx_id", message.txId);
    it.putExtra("name", message.name);
    activity.startActivity(it);
  }
}
