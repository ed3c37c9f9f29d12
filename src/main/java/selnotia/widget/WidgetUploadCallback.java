/*
 * On a successful upload, stores the image id, dismisses the widget's dialog, forwards the result
 * to its listener and rebuilds the dialog; on failure it shows a toast with the message.
 */
package selnotia.widget;

import android.widget.Toast;

final class WidgetUploadCallback implements UploadResultCallback {

	final ImageUploadWidget widget;

	WidgetUploadCallback(ImageUploadWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onUploadResult(boolean bFlag, String msg,String imgId){
		if(bFlag){
			widget.imageId = imgId;
			widget.dialog.dismiss();

			widget.listener.onImageId(bFlag, msg, imgId);

			if( bFlag ){
				widget.buildDialog();
			}
		}
		else{
			Toast.makeText(widget.context, "图片上传失败！"+ msg , Toast.LENGTH_SHORT).show();
		}
	}
}
