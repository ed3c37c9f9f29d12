/*
 * Dialog button handler that starts saving the circle image through saveCircleImage; which button
 * was pressed is ignored.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CircleInfoUploadConfirmListener implements DialogInterface.OnClickListener {
    final CircleInfoActivity activity;

    CircleInfoUploadConfirmListener(CircleInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveCircleImage();
    }
}
