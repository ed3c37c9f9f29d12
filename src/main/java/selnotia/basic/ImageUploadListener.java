/*
 * Receives an image upload outcome for UserHomeActivity. On success the returned data string goes
 * to saveAvatarImgId as the new avatar id; on failure a toast shows the message.
 */
package selnotia.basic;

import android.widget.Toast;

import selnotia.widget.UploadResultCallback;

final class ImageUploadListener implements UploadResultCallback {
    final UserHomeActivity activity;

    ImageUploadListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadResult(boolean retOK, String msg, String dataData) {
        if (retOK) {
            activity.saveAvatarImgId(dataData);
        } else {
            Toast.makeText(activity,
                    "图片上传失败！" + msg,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
