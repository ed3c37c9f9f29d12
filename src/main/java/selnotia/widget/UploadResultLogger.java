/*
 * Upload result callback that only logs the flag, message and image id under the layout's log tag,
 * over three lines.
 */
package selnotia.widget;

import android.util.Log;

final class UploadResultLogger implements UploadResultCallback {
	final ImageUploadLayout layout;
	
	UploadResultLogger(ImageUploadLayout layout) {
		this.layout = layout;
	}
    @Override
    public final void onUploadResult(boolean bRet, String msg,String imgId){
        Log.d(ImageUploadLayout.logTag,"upload ret:\n"
            +"bRet:"+ bRet + " msg:" + msg +"\n"
            +"img_id:"+ imgId);
    }
}
