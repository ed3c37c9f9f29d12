/*
 * Dialog click handler that clears the activity's pickedBitmap and starts the system camera
 * capture intent with request code 3023, so the result returns to the activity under that code.
 */
package selnotia.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class CircleInfoCameraListener implements DialogInterface.OnClickListener {
  final CircleInfoActivity activity;
  CircleInfoCameraListener(CircleInfoActivity a) { activity = a; }
  public final void onClick(DialogInterface dialog, int i) {
	activity.pickedBitmap = null;
  	Intent i1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
  	activity.startActivityForResult(i1, 3023);
	activity.pickedBitmap = null;
  }
}
