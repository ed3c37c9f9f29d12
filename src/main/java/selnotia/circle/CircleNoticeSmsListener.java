/*
 * Opens the SMS app through ACTION_SENDTO with an smsto URI addressed to the notice's phone, and
 * passes an empty sms_body.
 */
package selnotia.circle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CircleNoticeSmsListener implements View.OnClickListener {
  final CircleNoticeActivity activity;
  final CircleNotice notice;
  CircleNoticeSmsListener(CircleNoticeActivity a, CircleNotice n) {
	activity = a; notice = n;
  }
  public final void onClick(View v) {
    // Appending "" turns phone into text whatever its type, and a null phone gives the text null.
    Uri sms_uri = Uri.fromParts("smsto", notice.phone + "", null);
    Intent sms_it = new Intent(Intent.ACTION_SENDTO, sms_uri);
    sms_it.putExtra("sms_body", "");
    activity.startActivity(sms_it);
  }
}
