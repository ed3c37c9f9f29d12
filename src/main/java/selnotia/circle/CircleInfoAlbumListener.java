package selnotia.circle;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Album choice of the circle logo dialog: opens the image picker; the picked image comes back to
 * CircleInfoActivity.onActivityResult as request 10001.
 */
final class CircleInfoAlbumListener implements DialogInterface.OnClickListener {
  final CircleInfoActivity activity;
  CircleInfoAlbumListener(CircleInfoActivity a) { activity = a; }
  public final void onClick(DialogInterface dialog, int i) {
	activity.pickedBitmap = null;
	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	intent.setType("image/*");
	activity.startActivityForResult(intent, 10001);
  }
}
