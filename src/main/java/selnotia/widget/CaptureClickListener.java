/*
 * Starts the camera app to take a picture into a new temp JPEG under the app's img_tmp folder. It
 * records that file's Uri and path on the layout and in prefs so the result can be found later.
 */
package selnotia.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;

import selnotia.util.AppStorage;

final class CaptureClickListener implements View.OnClickListener {
	final ImageUploadLayout layout;

	CaptureClickListener(ImageUploadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String status = Environment.getExternalStorageState();
		String path = null;

		// Cleared first so a failed temp-file step leaves no capture from an earlier click.
		layout.captureUri = null;
		layout.capturePath = null;

		// The do-while(false) is a breakable block: break skips the prefs delete once the temp
		// file is set up, while unmounted storage or a thrown error falls through to it.
		do{
			if(status.equals(Environment.MEDIA_MOUNTED)){
				try{
					File dir = new File(AppStorage.getSubPath(layout.context,"img_tmp"));
					File vFile = File.createTempFile("img_capture",".jpg",dir);

					if( vFile != null )
						path = vFile.getAbsolutePath();
					Uri vUri = Uri.fromFile(vFile);

					intent.putExtra(MediaStore.EXTRA_OUTPUT,vUri);
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);

					layout.captureUri = vUri;
					layout.capturePath = path;

					// Keeps captureUri null whenever no path was obtained.
					if( path == null )
						layout.captureUri = null;

					layout.prefs.saveSystemInfo(ImageUploadLayout.captureTmpFileKey,path,"");

					Log.d(ImageUploadLayout.logTag,"tmpCaptureUri:"+ layout.captureUri);
					break;
				} catch(Throwable tx){
					tx.printStackTrace();
				}
			}

			// no usable temp file: forget any stored capture path
			layout.prefs.deleteSystemInfo(ImageUploadLayout.captureTmpFileKey);
		}
		while(false);

		// The intent is sent in every case, with or without EXTRA_OUTPUT; the result comes back to
		// the activity's onActivityResult with request code 3023.
		layout.activity.startActivityForResult(intent, 3023);
	}
}
