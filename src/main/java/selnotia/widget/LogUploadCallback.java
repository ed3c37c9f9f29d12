/*
 * Image id callback that only logs the flag, message and id under the widget's log tag.
 */
package selnotia.widget;

import android.util.Log;

final class LogUploadCallback implements ImageIdCallback {

	final ImageUploadWidget widget;

	LogUploadCallback(ImageUploadWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onImageId(boolean bFlag, String msg,String imgId){
		Log.d(widget.logTag,"bFlag:"+ bFlag +" msg:"+ msg +" img_id:"+ imgId);
	}
}
