/*
 * Dialog handler that opens UserLoginActivity with request code 1, so the login result comes back
 * to the circle list activity under that code.
 */
package selnotia.circle;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.basic.UserLoginActivity;

final class CircleListLoginListener implements DialogInterface.OnClickListener {
  final CircleListActivity activity;
  CircleListLoginListener(CircleListActivity a) { activity = a; }
  public final void onClick(DialogInterface dialog, int i) {
	Intent intent = new Intent(activity, UserLoginActivity.class);
	activity.startActivityForResult(intent, 1);
  }
}
