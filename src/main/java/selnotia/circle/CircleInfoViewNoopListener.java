/*
 * Dialog button handler whose onClick does nothing, for a button that needs no action of its own.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CircleInfoViewNoopListener implements DialogInterface.OnClickListener {
  final CircleInfoViewActivity activity;
  CircleInfoViewNoopListener(CircleInfoViewActivity a) { activity = a; }
  public final void onClick(DialogInterface dialog, int i) { }
}
