/*
 * Click handler bound to one CircleMessage that opens LbbsUserHomeActivity for the sender. It
 * passes the message's uid, name and txId as the uid, name and tx_id extras.
 */
package selnotia.circle;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsUserHomeActivity;

final class CircleMsgHomeListener implements View.OnClickListener {
  final CircleMsgActivity activity;
  final CircleMessage message;
  CircleMsgHomeListener(CircleMsgActivity a, CircleMessage m) {
	activity = a; message = m;
  }
  public final void onClick(View view) {
    Intent it = new Intent(activity, LbbsUserHomeActivity.class);
    it.putExtra("uid", message.uid);
    it.putExtra("name", message.name);
    it.putExtra("tx_id", message.txId);
    activity.startActivity(it);
  }
}
