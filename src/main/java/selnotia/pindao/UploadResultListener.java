/*
 * Handles an image upload result: on success the returned id becomes the activity's logoImgId, the
 * logo is refreshed and the icon dialog dismissed; on failure a short toast shows the message.
 */
package selnotia.pindao;

import android.widget.Toast;

import selnotia.widget.UploadResultCallback;

final class UploadResultListener implements UploadResultCallback {
	final PindaoHuashuoCreatorActivity activity;

	UploadResultListener(PindaoHuashuoCreatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUploadResult(boolean success, String message, String imgId) {
		if (success) {
			activity.logoImgId = imgId;
			activity.updateLogo();
			activity.iconDialog.dismiss();
		} else {
			Toast.makeText(activity, "图片上传失败！" + message, Toast.LENGTH_SHORT).show();
		}
	}
}
