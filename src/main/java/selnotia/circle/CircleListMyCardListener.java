/*
 * Dialog handler that opens MyCardActivity without waiting for a result. The clicked button index
 * is ignored.
 */
package selnotia.circle;

import android.content.DialogInterface;
import android.content.Intent;

final class CircleListMyCardListener implements DialogInterface.OnClickListener {
  final CircleListActivity activity;
  CircleListMyCardListener(CircleListActivity a) { activity=a; }
  public final void onClick(DialogInterface dialog, int i) {
  	Intent it2 = new Intent(activity, MyCardActivity.class);
  	activity.startActivity(it2);
  }
}
