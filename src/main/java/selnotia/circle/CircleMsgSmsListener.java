/*
 * Opens the SMS app through ACTION_SENDTO with an smsto URI addressed to the message sender's
 * phone, and passes an empty sms_body.
 */
package selnotia.circle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CircleMsgSmsListener implements View.OnClickListener {
  final CircleMsgActivity activity;
  final CircleMessage message;
  CircleMsgSmsListener(CircleMsgActivity a, CircleMessage m) {
	activity = a; message = m;
  }
  public final void onClick(View view) {
    // Appending "" turns phone into text whatever its type, and a null phone gives the text null.
    Uri sms_uri = Uri.fromParts("smsto", message.phone + "", null);
    Intent sms_it = new Intent(Intent.ACTION_SENDTO, sms_uri);
    sms_it.putExtra("sms_body", "");
    activity.startActivity(sms_it);
  }
}
