/*
 * Handles an image upload result. On success it records the new imgId, reloads the icon and closes
 * the upload dialog. On failure it shows a short toast with mid appended and leaves the dialog
 * open.
 */
package selnotia.lbbs;

import android.widget.Toast;

import selnotia.widget.UploadResultCallback;

final class ImageUploadCallback implements UploadResultCallback {
    final LbbsEditActivity activity;

    ImageUploadCallback(LbbsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadResult(boolean ok, String mid, String imgId) {
        if (ok) {
            activity.imgId = imgId;
            activity.loadIconImage();
            activity.uploadDialog.dismiss();
        } else
            Toast.makeText(activity, ("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff01" + mid), Toast.LENGTH_SHORT).show();
    }
}
